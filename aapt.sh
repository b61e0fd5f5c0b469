#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put every AAR in target/aar.
# AAR classes -> target/classes; app + AAR resources -> one resource apk for Robolectric, plus R classes
# (target/r) for the app and every library package, all with the same ids.
set -e
T=$PWD/target; RES=""; PKGS=""
mkdir -p $T/classes/com/android/tools $T/r
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf $d; unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && RES="$RES -S $d/res"
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
[ -d src/main/assets ] && RES="$RES -A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.ap_ --extra-packages ${PKGS#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  $T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/classes/com/android/tools/test_config.properties
