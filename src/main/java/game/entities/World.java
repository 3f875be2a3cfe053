/*
 * A grid of tiles that keeps a chain of placed rooms, starting at an entrance, converts between
 * tile coordinates and pixel positions, and decides where the next room may go. The constructor
 * reads grid size, tile size, wall sizes and the entrance tile from the descriptor. init must run
 * before getPlacementRestriction or placeRoom, because it creates the entrance and makes it the
 * tail of the chain. getPlacementRestriction walks the chain backwards from lastTraversable, and
 * placeRoom appends to it. setAccessability turns the restriction into a per-tile matrix that
 * render paints.
 */
package game.entities;

import game.engine.BoundingBox;
import game.engine.input.MouseEvent;
import game.engine.loader.EntityDescriptor;
import game.util.AccessibilityMatrix;
import game.util.ConnectingRestriction;
import game.util.IntersectingRestriction;
import game.util.PlacementRestriction;
import game.util.Position;
import game.world.VillainGameWorld;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.geom.Vector2f;

public class World extends Entity {
    
    /**
     * Outline and fill for accessible tiles when there is no availableground animation; both use
     * the same dark green, with the fill at 0.3 alpha.
     */
    private static final Color ACCESSIBLE_TILE_LINE_COLOR = new Color(0.0f ,0.3f, 0.0f, 1.f);
    private static final Color ACCESSIBLE_TILE_BACKGROUND_COLOR = new Color(0.0f ,0.3f, 0.0f, 0.3f);

    /**
     * width and height count tiles, while tileWidth and tileHeight are in pixels; bounds and every
     * conversion below multiply one by the other.
     */
    private int width, height, tileWidth, tileHeight;
    /**
     * Tail of the chain that placed rooms link onto; it is null until init sets it to the
     * entrance.
     */
    private Traversable lastTraversable;
    private VillainGameWorld gameWorld;
    /**
     * Tiles where the room being placed could go; while this is null, render draws no overlay.
     */
    private AccessibilityMatrix accessability = null;

    private Entrance entrance;
    /**
     * entranceX and entranceY are the entrance's tile; wallWidth columns on the left and topWidth
     * rows on the top are kept free of rooms, and all four default to 0.
     */
    private int entranceY, entranceX;
    private int wallWidth;
    private int topWidth;

    public World(EntityDescriptor descriptor) {
        super(descriptor);

        width = descriptor.properties.getInt("width");
        height = descriptor.properties.getInt("height");
        tileWidth = descriptor.properties.getInt("tilewidth");
        tileHeight = descriptor.properties.getInt("tileheight");
        wallWidth = descriptor.properties.getInt("wallwidth", 0);
        topWidth = descriptor.properties.getInt("topwidth", 0);
        entranceX = descriptor.properties.getInt("entrancex", 0);
        entranceY = descriptor.properties.getInt("entrancey", 0);



        // Pixel size of the whole grid; for example, 20 by 15 tiles of 32 by 32 pixels gives 640
        // by 480.
        this.bounds = new BoundingBox(width * tileWidth, height * tileHeight);
        lastTraversable = null;

        customRendering = true;
    }

    @Override
    public void init(VillainGameWorld world) {
        super.init(world);
        gameWorld = world;
        // The entrance becomes both the first and the last link of the chain; its pixel position
        // comes from toWorld and so depends on where this world stands when init runs.
        entrance = world.getLoader().create("entrance");
        lastTraversable = entrance;
        entrance.setPos(toWorld(new Position(entranceX, entranceY)));
        world.getEntities().add(entrance);
    }

    @Override
    public void destroy(VillainGameWorld world) {
        super.destroy(world);
        // Takes out the entrance that init added to the entity list.
        world.getEntities().remove(entrance);
    }

    public PlacementRestriction getPlacementRestriction() {
        int count  = 0;
        // Counts the chain from the tail back to the entrance; init must have run, because count -
        // 1 below has to be zero or more.
        for(Traversable traversable = lastTraversable; traversable != null; traversable = traversable.getPreviousTraversable()) {
            count++;
        }
        // Every chain member gets an overlap test, and every member except the tail gets a touch
        // test. For example, an entrance plus two rooms gives 3 overlap tests and 2 touch tests.
        PlacementRestriction[] intersectionRestrictions = new PlacementRestriction[count];
        PlacementRestriction[] connectingRestriction = new PlacementRestriction[count - 1];
        int i = 0, j = 0;
        for(Traversable traversable = lastTraversable; traversable != null; traversable = traversable.getPreviousTraversable()) {
            Position pos = toPos(traversable.getPos());
            intersectionRestrictions[i] = new IntersectingRestriction(pos.x, pos.y, traversable.getWidth(), traversable.getHeight());
            if(traversable != lastTraversable) {
                connectingRestriction[j] = new ConnectingRestriction(pos.x, pos.y, traversable.getWidth(), traversable.getHeight());
                j++;
            }
            i++;
        }

        // A new room may overlap no chain member and may touch no member except the tail.
        PlacementRestriction notIntersectingOldRooms = PlacementRestriction.not(PlacementRestriction.or(intersectionRestrictions));
        PlacementRestriction notConnectingOldRooms = PlacementRestriction.not(PlacementRestriction.or(connectingRestriction));

        // Walls are in tiles: wallWidth columns down the full height, and topWidth rows across the
        // full width.
        PlacementRestriction notIntersectingLeftWall = PlacementRestriction.not(new IntersectingRestriction(0, 0, wallWidth, height));
        PlacementRestriction notIntersectingTopWall = PlacementRestriction.not(new IntersectingRestriction(0, 0, width, topWidth));

        // toPos truncates the tail's pixel position to the tile that contains it.
        Position pos = toPos(lastTraversable.getPos());
        PlacementRestriction connectsToLast = new ConnectingRestriction(pos.x, pos.y, lastTraversable.getWidth(), lastTraversable.getHeight());

        return PlacementRestriction.and(connectsToLast, notIntersectingOldRooms, notConnectingOldRooms, 
                                        notIntersectingLeftWall, notIntersectingTopWall);
    }

    
    /**
     * The link to the previous lastTraversable must be made before the end of this method
     * replaces it. Every Entrance in the world is triggered, not only this world's.
     */
    public void placeRoom(VillainGameWorld world, Room room, Position pos) {
        // The room joins gameWorld from init, while the triggers below go through the world passed
        // in.
        gameWorld.getEntities().add(room);
        room.setPos(toWorld(pos));
        if(lastTraversable != null) {
            room.setPreviousTraversable(lastTraversable);
            lastTraversable.setNextTraversable(room);
        }

        // Triggers run after the links are made but before lastTraversable moves, so during them
        // the new room is already the old tail's next.
        for(Entrance e : world.getEntities().get(Entrance.class)) {
            e.trigger();
        }
        
        lastTraversable = room;
    }

    /**
     * Only builds the room from the loader; it does not enter the world or the chain until
     * placeRoom.
     */
    public Room createRoom(String roomType) {
        return gameWorld.getLoader().create(roomType);
    }

    /**
     * Pixel position of a tile's top-left corner, measured from the bounds' minimum corner at this
     * world's current position; with that corner at (100,50) and 32 by 32 tiles, tile (2,3) maps
     * to (164,146).
     */
    public Vector2f toWorld(Position pos) {
        BoundingBox bb = getBounds();
        
        return new Vector2f(bb.getMinX(getPos()) + pos.x * tileWidth, bb.getMinY(getPos()) + pos.y * tileHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Adding 0.5 before the int cast snaps to the nearest tile boundary: an offset of 48 with
     * tileWidth 32 gives 1.5 + 0.5, so 2, and an offset of 40 gives 1.75, so 1.
     */
    public Position toPosRounded(Vector2f worldPos) {
        BoundingBox bb = getBounds();
        int x = (int)((worldPos.x - bb.getMinX(getPos())) / tileWidth + 0.5f);
        int y = (int)((worldPos.y - bb.getMinY(getPos())) / tileHeight + 0.5f);

        return new Position(x, y);
    }

    /**
     * Truncates to the tile containing the point, so an offset of 48 gives 1; because the cast
     * truncates toward zero, offsets just below zero also give 0.
     */
    public Position toPos(Vector2f worldPos) {
        BoundingBox bb = getBounds();
        int x = (int)((worldPos.x - bb.getMinX(getPos())) / tileWidth);
        int y = (int)((worldPos.y - bb.getMinY(getPos())) / tileHeight);

        return new Position(x, y);
    }

    /**
     * Passing null clears the overlay. Otherwise every top-left tile where the room fits fully
     * inside the grid is tested once against one shared restriction, and all tiles covered by any
     * allowed placement are marked. For example, with width 10 and a room 3 wide, i runs from 0 to
     * 7.
     */
    public void setAccessability(Room room) {
        if(room == null) {
            accessability = null;
        } else {
            accessability = new AccessibilityMatrix(width, height);
            PlacementRestriction restriction = getPlacementRestriction();

            int w = room.getWidth();
            int h = room.getHeight();

            for(int i = 0; i <= width - w; i++) {
                for(int j = 0; j <= height - h; j++) {
                    if(restriction.allowed(room, i, j)) {

                        for(int i2 = i; i2 < i + w; i2++) {
                            for(int j2 = j; j2 < j + h; j2++) {
                                accessability.set(i2, j2, true);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public void debug(Graphics g, VillainGameWorld world, GameContainer container) {
        super.debug(g, world, container);
        float w = width * tileWidth, h = height * tileHeight;
        g.setColor(new Color(0.3f ,0.3f, 0.3f, 1.f));
        // width + 1 vertical lines and height + 1 horizontal ones, so both edges of the grid get a
        // line; they are drawn from the local origin.
        for(int i = 0; i <= width; i++) {
            g.drawLine(i * tileWidth, 0, i * tileWidth, h);
        }
        for(int j = 0; j <= height; j++) {
            g.drawLine(0, j * tileHeight, w, j * tileHeight);
        }
    }

    @Override
    public void render(Graphics g, VillainGameWorld world, GameContainer container) {
        super.render(g, world, container);
        // Each marked tile gets one frame of the availableground animation at its corner, or a
        // translucent fill and outline when that animation is absent.
        if(accessability != null) {
            Animation available = null;
            if(animations.contains("availableground")) {
                available = animations.get("availableground");
            }
            for(int i = 0; i < width; i++) {
                for(int j = 0; j < height; j++) {
                    if(accessability.get(i, j)) {
                        if(available == null) { // No animation available: draw plain tiles
                            g.setColor(ACCESSIBLE_TILE_BACKGROUND_COLOR);
                            g.fillRect(i * tileWidth, j * tileHeight, tileWidth, tileHeight);
                            g.setColor(ACCESSIBLE_TILE_LINE_COLOR);
                            g.drawRect(i * tileWidth, j * tileHeight, tileWidth, tileHeight);
                        } else {
                            g.drawAnimation(animations.get("availableground"), i * tileWidth, j * tileHeight);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleMouseEvent(VillainGameWorld world, MouseEvent event) {
        super.handleMouseEvent(world, event);
        // A click that lands outside this world clears the selection held by the
        // SelectionCoordinator.
        if (!event.contained() && event.type() == MouseEvent.Type.click) {
            world.getEntities().getOne(SelectionCoordinator.class).deselect();
        } 
    }
}
