/*
 * Holds one face: its name, which FaceManager uses as the lookup key for text, and the drawable
 * resource id of its image.
 */
package cn.calsaza.uikit.ui.post.face;

public class Face {
    private String name;
    private int faceResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFaceResId() {
        return faceResId;
    }

    public void setFaceResId(int faceResId) {
        this.faceResId = faceResId;
    }
}
