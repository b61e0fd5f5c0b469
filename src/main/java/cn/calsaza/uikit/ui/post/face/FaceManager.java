/*
 * Builds the face table once from two parallel arrays, pairing the name at index i with the
 * drawable at index i. The single instance keeps the faces in array order for paging and in a name
 * map for turning text back into images. With 24 faces, a panel of 20 per page would take slices 0
 * to 20 and then 20 to 24.
 */
package cn.calsaza.uikit.ui.post.face;

import cn.calsaza.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fixed table of faces, in panel order. A face is written in text as its name between two
 * "△" marks.
 */
public class FaceManager {
    /**
     * The order here sets the order in the panel and must match FACE_RES_IDS entry for entry.
     */
    private static final String[] FACE_NAMES = {
            "smile", "laugh", "grin", "wink", "love", "cool", "cry", "angry", "shy", "sleepy",
            "surprise", "think", "kiss", "sad", "sweat", "dizzy", "proud", "silly", "shock", "hug",
            "clap", "ok", "thumbs", "heart"
    };
    private static final int[] FACE_RES_IDS = {
            R.drawable.face_smile, R.drawable.face_laugh, R.drawable.face_grin,
            R.drawable.face_wink, R.drawable.face_love, R.drawable.face_cool, R.drawable.face_cry,
            R.drawable.face_angry, R.drawable.face_shy, R.drawable.face_sleepy,
            R.drawable.face_surprise, R.drawable.face_think, R.drawable.face_kiss,
            R.drawable.face_sad, R.drawable.face_sweat, R.drawable.face_dizzy,
            R.drawable.face_proud, R.drawable.face_silly, R.drawable.face_shock,
            R.drawable.face_hug, R.drawable.face_clap, R.drawable.face_ok, R.drawable.face_thumbs,
            R.drawable.face_heart
    };
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FaceManager INSTANCE = new FaceManager();

    private final List<Face> mFaceList = new ArrayList<>();
    private final Map<String, Face> mFaceByName = new HashMap<>();

    private FaceManager() {
        // The loop is bounded by the names. A resource array shorter than FACE_NAMES throws
        // ArrayIndexOutOfBoundsException here, and extra resource ids are never used.
        for (int i = 0; i < FACE_NAMES.length; i++) {
            Face face = new Face();
            face.setName(FACE_NAMES[i]);
            face.setFaceResId(FACE_RES_IDS[i]);
            mFaceList.add(face);
            // A repeated name would appear twice in the list, but the map would keep only the
            // later face.
            mFaceByName.put(face.getName(), face);
        }
    }

    public static FaceManager getInstance() {
        return INSTANCE;
    }

    public int getFaceCount() {
        return mFaceList.size();
    }

    /**
     * The faces from fromIndex (inclusive) to toIndex (exclusive).
     */
    public List<Face> getFaceList(int fromIndex, int toIndex) {
        // Copies the subList view so callers can't change the table. Indices outside 0 to
        // getFaceCount(), or fromIndex above toIndex, throw IndexOutOfBoundsException. For
        // example, getFaceList(20, 24) gives clap, ok, thumbs and heart.
        return new ArrayList<>(mFaceList.subList(fromIndex, toIndex));
    }

    /**
     * The face of that name, or null when there is none.
     */
    public Face getFaceByName(String name) {
        return mFaceByName.get(name);
    }
}
