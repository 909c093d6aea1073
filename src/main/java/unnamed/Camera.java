package unnamed;

/**
 * The top-left corner of the 360x430 view in world coordinates.
 */
public final class Camera {
    public int viewX;
    public int viewY;
}
