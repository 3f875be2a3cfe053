/*
 * Checks that a BoundingBox, given an offset and a size, puts its edges at the position plus the
 * offset and its centre halfway between them. It also checks that points lying exactly on an edge
 * count as inside.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;

public class BoundingBoxTest {
    @Test
    public void edgesAddTheOffsetToThePositionAndBelongToTheBox() {
        // The offset (-8, -16) and size 16 by 32 at position (100, 50) give x from 92 to 108 and y
        // from 34 to 66.
        BoundingBox box = new BoundingBox(-8, -16, 16, 32);
        Vector2f pos = new Vector2f(100, 50);
        assertEquals(92, box.getMinX(pos), 0f);
        assertEquals(34, box.getMinY(pos), 0f);
        assertEquals(108, box.getMaxX(pos), 0f);
        assertEquals(66, box.getMaxY(pos), 0f);
        assertEquals(100, box.getCenterX(pos), 0f);
        assertEquals(50, box.getCenterY(pos), 0f);

        assertTrue(box.contains(pos, new Vector2f(92, 66)));
        assertTrue(box.contains(pos, new Vector2f(108, 34)));
        assertFalse(box.contains(pos, new Vector2f(91.9f, 50)));
        assertFalse(box.contains(pos, new Vector2f(100, 66.1f)));
        // With the two-argument constructor, getMinX at the origin is 0, so that box has no
        // offset.
        assertEquals(0, new BoundingBox(4, 4).getMinX(new Vector2f()), 0f);
    }
}
