package game.engine;

import org.newdawn.slick.geom.Vector2f;

/**
 * Axis-aligned box given as an offset from an entity's position plus a size. The edges belong to
 * the box.
 */
public class BoundingBox {
    /**
     * Offset of the box's minimum corner from the entity position
     */
    private final float x, y;
    /**
     * Size of the box
     */
    private final float width, height;

    /**
     * Create a box whose minimum corner lies on the entity position
     *
     * @param width  Width
     * @param height Height
     */
    public BoundingBox(float width, float height) {
        this(0, 0, width, height);
    }

    /**
     * Create a box at an offset from the entity position
     *
     * @param x      X offset of the minimum corner
     * @param y      Y offset of the minimum corner
     * @param width  Width
     * @param height Height
     */
    public BoundingBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Get the left edge
     *
     * @param pos Entity position
     * @return Left edge in world coordinates
     */
    public float getMinX(Vector2f pos) {
        return pos.x + x;
    }

    /**
     * Get the top edge
     *
     * @param pos Entity position
     * @return Top edge in world coordinates
     */
    public float getMinY(Vector2f pos) {
        return pos.y + y;
    }

    /**
     * Get the right edge
     *
     * @param pos Entity position
     * @return Right edge in world coordinates
     */
    public float getMaxX(Vector2f pos) {
        return getMinX(pos) + width;
    }

    /**
     * Get the bottom edge
     *
     * @param pos Entity position
     * @return Bottom edge in world coordinates
     */
    public float getMaxY(Vector2f pos) {
        return getMinY(pos) + height;
    }

    /**
     * Get the horizontal centre
     *
     * @param pos Entity position
     * @return Horizontal centre in world coordinates
     */
    public float getCenterX(Vector2f pos) {
        return getMinX(pos) + width / 2.0f;
    }

    /**
     * Get the vertical centre
     *
     * @param pos Entity position
     * @return Vertical centre in world coordinates
     */
    public float getCenterY(Vector2f pos) {
        return getMinY(pos) + height / 2.0f;
    }

    /**
     * Get the width
     *
     * @return Width
     */
    public float getWidth() {
        return width;
    }

    /**
     * Get the height
     *
     * @return Height
     */
    public float getHeight() {
        return height;
    }

    /**
     * Check if a point lies within the box, edges included
     *
     * @param pos   Entity position
     * @param point Point in world coordinates
     * @return True if the point is inside, false otherwise
     */
    public boolean contains(Vector2f pos, Vector2f point) {
        return point.x >= getMinX(pos) && point.x <= getMaxX(pos)
                && point.y >= getMinY(pos) && point.y <= getMaxY(pos);
    }
}
