/*
 * Paints a 16x16 item image onto an MIDP Graphics at a given screen position and per-pixel size,
 * with a brightness offset. Each image is a flat int array of 0xRRGGBB values read row by row.
 * Each of the four public painters makes one pass over the array, with a read index that advances
 * sixteen values per row. Each run of equal neighbouring pixels becomes one fillRect, or a pair of
 * fillTriangle calls or fillRects, so the number of draw calls follows the number of color changes
 * rather than the pixel count. The painters keep all working state in locals, so calls do not
 * affect one another; the static arrays at the end are images to pass in as Item.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

/** This class is used for drawing 16x16 items inside the dungeon, at any position and at any scale.
 * <p>
 * Positions and sizes are turned into fixed-point values with 4 fractional bits, so that an item pixel
 * can be drawn wider or narrower than a screen pixel.
 * <p>
 * --- Modes ---
 * <p>
 * Mode A skips transparent (0) pixels, merges equal neighbour pixels into one block and, when a pixel row
 * is taller than one screen pixel, fills the steps between the edges of consecutive rows with triangles.
 * Long blocks get a diagonal split with the average of the previous color.
 * <p>
 * Mode B draws every run of equal pixels as one plain block, transparent pixels included.
 * <p>
 * Mode C is like mode B, but it adds a separate change to every rgb component besides the brightness.
 * <p>
 * Mode D is like mode A without the triangles: long blocks start with a rectangle of the averaged color.
 */
public final class DungeonItems
{

    /**
     * Every painter reads exactly ItemWidthSmall values per row for ItemHeightSmall rows, so an
     * Item array must hold at least 256 entries, otherwise Java throws
     * ArrayIndexOutOfBoundsException partway through drawing.
     */
    private static final int ItemWidthSmall = 16, ItemHeightSmall = 16;

    /** Draws the item with triangles between the rows and a brightness change br.
     */
    public static final void Paint_Small_Mode_A(Graphics ms, int[] Item,
      int xp, int yp, int width, int height, int br)
    {
        // ip is shared by all rows of the call and ends at 256 after the last row, because each
        // row consumes exactly sixteen values whichever path it takes.
        int cl1, cl2, ip = 0, r, g, b, x, y; // ip = Index Positioning
        // From here xp and yp count sixteenths of a screen pixel, the same unit as width and
        // height, and a screen x is i >> 4. Example: xp = 10 becomes 160, and with width = 24 the
        // item pixel at index 2 starts at 160 + 48 = 208, screen x 13.
        xp <<= 4; yp <<= 4;
        // Height of one item row on screen
        final int h = (height + 15) >> 4;
        // Connecting triangles between rows are drawn only when h > 1: height = 24 gives h = (24 +
        // 15) >> 4 = 2 and smt true, while height = 16 gives h = 1 and only blocks.
        final boolean smt = (h > 1);
        // y counts down and the loops test y-- > 0, so each loop body runs sixteen times, once per
        // item row.
        y = ItemHeightSmall;
        // or, og and ob keep the previous block's clamped color for averaging. og is only ever
        // compared with -1, which marks that no opaque block touches the current one on its left.
        int or = 0, og, ob = 0; // Old rgbs, or and ob are also reused as width and position
        // These persist from row to row: vtx is the screen x where the previous row's first opaque
        // pixel starts, and wtx is the screen x just past the previous row's last drawn block.
        // Their initial -1 suppresses the connecting triangles for the first row.
        int vtx = -1, wtx = -1; // first and last drawn x of the previous row
        // Within a row ltx is the screen x just past the last block drawn. It is not reset by
        // transparent pixels, so it still marks the last drawn block at the end of the row.
        int ltx = -1; // last tx
        // A step between rows gets a triangle only if it is between 1 and wdm screen pixels; zero
        // steps and larger steps get none. Example: width = 32 gives wdm = 33 >> 1 = 16.
        final int wdm = ((width + 1) >> 1); // largest step filled with a triangle

        // The sign of br is tested once per call. For colors up to 0xFFFFFF and br >= 0 a
        // component can only pass 255, so only that bound is clamped here; the else branch repeats
        // the loop and clamps only at 0.
        if (br >= 0)
            while (y-- > 0)
            {
                // og is reset before every row, so the first block of a row always takes the plain
                // rectangle path and is never averaged with the row above. That is also why
                // borrowing ob as a scratch x in the skip loop does not disturb averaging.
                og = -1;
                // i is the fixed-point left edge of the pixel being examined, and w is the left
                // edge of the run being collected.
                int i = xp, w;
                // row truncates yp while each block is the rounded-up h tall, so consecutive rows
                // can overlap by one screen pixel but never leave a gap. Example: height = 24
                // gives rows 0, 1 and 3, each 2 pixels tall.
                final int row = yp >> 4;

                // This reads pixel 0; the skip loop and the main loop together read the other
                // fifteen, which leaves ip on the next row's pixel 0.
                cl2 = Item[ip++];
                x = ItemWidthSmall;

                // Skip the transparent pixels at the start of the row
                do
                {
                    // When pixels 0 to 14 are all 0, the loop exits through its condition with x =
                    // 1 and cl2 holding pixel 15. The main loop then handles that single pixel.
                    if (cl2 != 0)
                    {
                        // Triangle between the starting pixel and the one of the previous row
                        if (vtx != -1 && smt)
                        {
                            // The connecting triangle takes the color of this row's first opaque
                            // pixel, shifted by br.
                            r = (cl2 >> 16) + br;
                            g = ((cl2 >> 8) & 0xFF) + br;
                            b = (cl2 & 0xFF) + br;

                            if (r > 255) r = 255;
                            if (g > 255) g = 255;
                            if (b > 255) b = 255;

                            ms.setColor(r, g, b);

                            // ob is borrowed here as the screen x of this row's first opaque
                            // pixel.
                            ob = i >> 4;
                            // The previous row started further right: the triangle fills the step
                            // above this row, from the previous row's top at vtx down to this
                            // row's start. Example: vtx = 10, ob = 8, row = 20, h = 2 gives points
                            // (10,18), (8,20), (10,20).
                            if (vtx > ob && vtx - ob <= wdm)
                                ms.fillTriangle(vtx, row - h, ob, row, vtx, row);
                            // This row starts further right: the triangle lies inside this row,
                            // along its top from vtx to ob and down the x = ob edge to row + h,
                            // continuing the slope of the previous row's edge.
                            if (vtx < ob && ob - vtx <= wdm)
                                ms.fillTriangle(vtx, row, ob, row, ob, row + h);
                        }
                        // This row's start is recorded for the triangle test of the next row.
                        vtx = i >> 4;
                        break;
                    }
                    cl2 = Item[ip++];
                    i += width;
                } while (--x > 1);

                // The first run starts at the first opaque pixel, or at pixel 15 when the skip
                // loop ran out.
                w = i;
                // If nothing is drawn in this row, ltx stays -1, which blocks the end triangle
                // below and passes -1 on as wtx.
                ltx = -1;
                // cl1 is the current pixel and cl2 its right neighbour, with 0 past pixel 15. A
                // run is flushed only where they differ, so n equal opaque pixels cost one draw.
                while (x-- > 0)
                {
                    cl1 = cl2;
                    // Last pixel check, no more data to read
                    cl2 = (x != 0) ? Item[ip++] : 0;

                    if (cl1 != 0)
                    {
                        // Draw only where the color changes
                        if (cl1 != cl2)
                        {
                            r = (cl1 >> 16) + br;
                            g = ((cl1 >> 8) & 0xFF) + br;
                            b = (cl1 & 0xFF) + br;

                            if (r > 255) r = 255;
                            if (g > 255) g = 255;
                            if (b > 255) b = 255;

                            // l is the fixed-point width from the run's start w to the right edge
                            // of the current pixel. Example: w = 160, width = 24, current pixel at
                            // i = 208 gives l = 208 + 24 - 160 = 72, drawn (72 + 15) >> 4 = 5
                            // screen pixels wide.
                            int l = i + width - w; // block width

                            ltx = w >> 4;

                            // Splitting needs an opaque block directly to the left in this row and
                            // a run wider than 32, which means more than two screen pixels.
                            if (og != -1 && l > 32) // big block -- paint triangles
                            {
                                // The lower-left half takes the rounded-up mean of this color and
                                // the previous one. Example: r = 200 and or = 101 give (200 + 101
                                // + 1) >> 1 = 151.
                                ms.setColor((r + or + 1) >> 1, (g + og + 1) >> 1, (b + ob + 1) >> 1);
                                // or now holds the block's screen width, ceil(l / 16), until it is
                                // overwritten with r after drawing.
                                or = (l + 15) >> 4;
                                ms.fillTriangle(ltx, row, ltx, row + h, ltx + or, row + h);

                                ms.setColor(r, g, b);
                                // The own color set here is left active, so the end-of-row
                                // triangle below uses it when this is the last block.
                                ms.fillTriangle(ltx, row, ltx + or, row, ltx + or, row + h);
                                // ltx moves past the block, to the screen x the end-of-row
                                // triangle starts from.
                                ltx += or;
                            }
                            else
                            {
                                ms.setColor(r, g, b);

                                // The width is rounded up the same way as in the split path: l =
                                // 24 gives 2 screen pixels.
                                or = (l + 15) >> 4;
                                ms.fillRect(ltx, row, or, h);
                                ltx += or;
                            }
                            // The color is stored only after drawing because or was borrowed as a
                            // width above.
                            or = r; og = g; ob = b;
                            // The next run begins at the right edge of the one just drawn.
                            w += l;
                        }
                        // i advances for every opaque pixel whether or not a block was flushed,
                        // which keeps it equal to the left edge of the pixel in cl1.
                        i += width;
                        continue;
                    }
                    // Transparent pixel
                    i += width;
                    // A transparent pixel cuts the run: the next run starts right after it, and og
                    // = -1 keeps the next block from averaging across the gap.
                    w = i;
                    og = -1;
                }

                // Triangle between the last drawn pixel and the one of the previous row
                if (wtx != -1 && ltx != -1 && smt)
                {
                    // This triangle has no setColor of its own, so it takes the last color set in
                    // this row, the own color of its last block. Here this row reaches further
                    // right, and the triangle fills the corner above it between wtx and ltx, up to
                    // the previous row's top.
                    if (ltx > wtx && ltx - wtx <= wdm)
                        ms.fillTriangle(wtx, row, wtx, row - h, ltx, row);
                    // This row ends further left: the triangle lies inside this row, from ltx
                    // along the top to wtx and down the x = ltx edge to its bottom.
                    if (ltx < wtx && wtx - ltx <= wdm)
                        ms.fillTriangle(ltx, row, wtx, row, ltx, row + h);
                }

                // The end of this row's drawing is handed on as the reference for the next row.
                wtx = ltx;
                // yp advances by the exact fixed-point height, so rounding does not accumulate
                // over the sixteen rows.
                yp += height;
            }
        else
            while (y-- > 0)
            {
                // This copy of the loop runs for br < 0. Components can only fall below 0, so it
                // clamps only at the lower bound.
                og = -1;
                int i = xp, w;
                final int row = yp >> 4;

                cl2 = Item[ip++];
                x = ItemWidthSmall;

                // Skip the transparent pixels at the start of the row
                do
                {
                    if (cl2 != 0)
                    {
                        // Triangle between the starting pixel and the one of the previous row
                        if (vtx != -1 && smt)
                        {
                            r = (cl2 >> 16) + br;
                            g = ((cl2 >> 8) & 0xFF) + br;
                            b = (cl2 & 0xFF) + br;

                            // With a negative br, dark pixels floor at 0; a component of 20 with
                            // br = -30 gives 0.
                            if (r < 0) r = 0;
                            if (g < 0) g = 0;
                            if (b < 0) b = 0;

                            ms.setColor(r, g, b);

                            ob = i >> 4;
                            if (vtx > ob && vtx - ob <= wdm)
                                ms.fillTriangle(vtx, row - h, ob, row, vtx, row);
                            if (vtx < ob && ob - vtx <= wdm)
                                ms.fillTriangle(vtx, row, ob, row, ob, row + h);
                        }
                        vtx = i >> 4;
                        break;
                    }
                    cl2 = Item[ip++];
                    i += width;
                } while (--x > 1);

                w = i;
                ltx = -1;
                while (x-- > 0)
                {
                    cl1 = cl2;
                    // Last pixel check, no more data to read
                    cl2 = (x != 0) ? Item[ip++] : 0;

                    if (cl1 != 0)
                    {
                        // Draw only where the color changes
                        if (cl1 != cl2)
                        {
                            r = (cl1 >> 16) + br;
                            g = ((cl1 >> 8) & 0xFF) + br;
                            b = (cl1 & 0xFF) + br;

                            if (r < 0) r = 0;
                            if (g < 0) g = 0;
                            if (b < 0) b = 0;

                            int l = i + width - w; // block width

                            ltx = w >> 4;

                            if (og != -1 && l > 32) // big block -- paint triangles
                            {
                                // Unlike the br >= 0 branch, the mean is truncated: r = 100 and or
                                // = 51 give (100 + 51) >> 1 = 75.
                                ms.setColor((r + or) >> 1, (g + og) >> 1, (b + ob) >> 1);
                                or = (l + 15) >> 4;
                                ms.fillTriangle(ltx, row, ltx, row + h, ltx + or, row + h);

                                ms.setColor(r, g, b);
                                ms.fillTriangle(ltx, row, ltx + or, row, ltx + or, row + h);
                                ltx += or;
                            }
                            else
                            {
                                ms.setColor(r, g, b);

                                or = (l + 15) >> 4;
                                ms.fillRect(ltx, row, or, h);
                                ltx += or;
                            }
                            or = r; og = g; ob = b;
                            w += l;
                        }
                        i += width;
                        continue;
                    }
                    // Transparent pixel
                    i += width;
                    w = i;
                    og = -1;
                }

                // Triangle between the last drawn pixel and the one of the previous row
                if (wtx != -1 && ltx != -1 && smt)
                {
                    if (ltx > wtx && ltx - wtx <= wdm)
                        ms.fillTriangle(wtx, row, wtx, row - h, ltx, row);
                    if (ltx < wtx && wtx - ltx <= wdm)
                        ms.fillTriangle(ltx, row, wtx, row, ltx, row + h);
                }

                wtx = ltx;
                yp += height;
            }
    }

    /** Draws every run of equal pixels as one plain block, with a brightness change br.
     */
    public static final void Paint_Small_Mode_B(Graphics ms, int[] Item,
      int xp, int yp, int width, int height, int br)
    {
        int cl1, cl2, ip = 0, r, g, b, x;
        xp <<= 4; yp <<= 4;
        final int h = (height + 15) >> 4;
        int y = ItemHeightSmall;

        // The sign of br is tested once per call, so the br >= 0 branch keeps components at or
        // below 255 and the br < 0 branch keeps them at or above 0.
        if (br >= 0)
            while (y-- > 0)
            {
                // No pixel is skipped: the first run starts at the row's left edge, and the value
                // 0 is painted like any other color, here as the gray level br capped at 255.
                int i = xp, w = xp;
                final int row = yp >> 4;

                cl2 = Item[ip++];

                // The loop runs fifteen times, with cl1 taking pixels 0 to 14 and cl2 pixels 1 to
                // 15. i is the left edge of cl1 and is advanced by the loop header, also on the
                // continue path.
                for (x = ItemWidthSmall; --x > 0; i += width)
                {
                    cl1 = cl2;
                    cl2 = Item[ip++];

                    // Equal neighbours only extend the run, so nothing is drawn until the color
                    // changes.
                    if (cl1 == cl2) continue;

                    r = (cl1 >> 16) + br;
                    g = ((cl1 >> 8) & 0xFF) + br;
                    b = (cl1 & 0xFF) + br;

                    // l is the fixed-point width from the run start to the right edge of cl1.
                    int l = i + width - w;
                    ms.setColor(r < 255 ? r : 255, g < 255 ? g : 255, b < 255 ? b : 255);
                    // Each block starts at the truncated w and is ceil(l / 16) wide, so blocks can
                    // overlap. Example: with xp = 0 and width = 24, a one-pixel block covers
                    // screen x 0 and 1 and the next starts at x 1; the later block is painted over
                    // the earlier one.
                    ms.fillRect(w >> 4, row, (l + 15) >> 4, h);
                    w += l;
                }

                // Last block of the row
                r = (cl2 >> 16) + br;
                g = ((cl2 >> 8) & 0xFF) + br;
                b = (cl2 & 0xFF) + br;
                ms.setColor(r < 255 ? r : 255, g < 255 ? g : 255, b < 255 ? b : 255);
                // i is now the left edge of pixel 15, so the last run spans w to i + width. It is
                // flushed even when the whole row is one color, which then costs a single
                // fillRect.
                int l = i + width - w;
                ms.fillRect(w >> 4, row, (l + 15) >> 4, h);

                yp += height;
            }
        else
            while (y-- > 0)
            {
                // This copy runs for br < 0 and clamps only at 0, since no component can pass 255.
                int i = xp, w = xp;
                final int row = yp >> 4;

                cl2 = Item[ip++];

                for (x = ItemWidthSmall; --x > 0; i += width)
                {
                    cl1 = cl2;
                    cl2 = Item[ip++];

                    if (cl1 == cl2) continue;

                    r = (cl1 >> 16) + br;
                    g = ((cl1 >> 8) & 0xFF) + br;
                    b = (cl1 & 0xFF) + br;

                    int l = i + width - w;
                    // A color 0 pixel with a negative br is painted pure black.
                    ms.setColor(r > 0 ? r : 0, g > 0 ? g : 0, b > 0 ? b : 0);
                    ms.fillRect(w >> 4, row, (l + 15) >> 4, h);
                    w += l;
                }

                // Last block of the row
                r = (cl2 >> 16) + br;
                g = ((cl2 >> 8) & 0xFF) + br;
                b = (cl2 & 0xFF) + br;
                ms.setColor(r > 0 ? r : 0, g > 0 ? g : 0, b > 0 ? b : 0);
                // The last run is drawn as in the branch above, with the width expression inlined.
                ms.fillRect(w >> 4, row, (i + width - w + 15) >> 4, h);

                yp += height;
            }
    }

    /** Like mode B, but a separate change is added to every rgb component
     * besides the brightness br; the result is kept between 0 and 255.
     */
    public static final void Paint_Small_Mode_C(Graphics ms, int[] Item,
      int xp, int yp, int width, int height, int r, int g, int b, int br)
    {
        int cl2, cl1, x, ip = 0;
        xp <<= 4; yp <<= 4;
        // Brightness is folded into the per-component offsets once, so each pixel takes one add
        // per component. Example: r = 20 and br = -30 give a red offset of -10.
        r += br; g += br; b += br;

        final int h = (height + 15) >> 4;
        int i, y = ItemHeightSmall;

        while (y-- > 0)
        {
            int w = xp;
            final int row = yp >> 4;

            cl2 = Item[ip++];
            i = xp;

            // The same run-merging loop as mode B: fifteen passes over pixels 1 to 15, then a
            // final flush for the run ending at pixel 15.
            for (x = ItemWidthSmall; --x > 0; i += width)
            {
                cl1 = cl2;
                cl2 = Item[ip++];

                if (cl1 == cl2) continue;
                // Don't draw, there is no difference in colors at all

                int ar = (cl1 >> 16) + r;
                int ag = ((cl1 >> 8) & 0xFF) + g;
                int ab = (cl1 & 0xFF) + b;

                // The offsets may be of either sign, so both bounds apply: 255 is checked here and
                // 0 inside the setColor arguments. A component of 250 with an offset of +10 gives
                // 255, and 5 with -10 gives 0.
                ar = (ar > 255) ? 255 : ar;
                ag = (ag > 255) ? 255 : ag;
                ab = (ab > 255) ? 255 : ab;

                int l = i + width - w;

                // Every run is drawn, including runs of color 0, which come out as the offset
                // color clamped to 0..255.
                ms.setColor(ar > 0 ? ar : 0, ag > 0 ? ag : 0, ab > 0 ? ab : 0);

                ms.fillRect(w >> 4, row, (l + 15) >> 4, h);
                w += l;
            }

            // Last block of the row
            int ar = (cl2 >> 16) + r;
            int ag = ((cl2 >> 8) & 0xFF) + g;
            int ab = (cl2 & 0xFF) + b;

            ar = (ar > 255) ? 255 : ar;
            ag = (ag > 255) ? 255 : ag;
            ab = (ab > 255) ? 255 : ab;

            ms.setColor(ar > 0 ? ar : 0, ag > 0 ? ag : 0, ab > 0 ? ab : 0);

            // The final run reaches from w to the right edge of pixel 15 and is drawn even when no
            // color change occurred in the row.
            ms.fillRect(w >> 4, row, (i + width - w + 15) >> 4, h);

            yp += height;
        }
    }

    /** Like mode A without triangles: transparent pixels are skipped and a long block starts
     * with a rectangle of the average between its color and the previous one.
     */
    public static final void Paint_Small_Mode_D(Graphics ms, int[] Item, int xp, int yp, int width, int height, int br)
    {
        int cl1, cl2, ip = 0, r, g, b, x, y; // ip = Index Positioning
        xp <<= 4; yp <<= 4;
        final int h = (height + 15) >> 4;
        y = ItemHeightSmall;
        // or is also borrowed as half a block's screen width when a long block is split.
        int or = 0, og, ob = 0; // Old rgbs, or is also reused as width
        int ltx = -1; // last tx

        if (br >= 0)
            while (y-- > 0)
            {
                og = -1;
                int i = xp, w;
                final int row = yp >> 4;

                cl2 = Item[ip++];
                x = ItemWidthSmall;

                // Skip the transparent pixels at the start of the row
                while (cl2 == 0)
                {
                    cl2 = Item[ip++];
                    i += width;
                    // The loop stops once pixel 15 has been read, with x = 1, so the main loop
                    // still examines that pixel. If it is 0 as well, the main loop only steps past
                    // it and the row draws nothing.
                    if (--x <= 1) break;
                }

                // The run starts at the first opaque pixel; og was reset above, so this row's
                // first block is always plain.
                w = i;
                ltx = -1;
                while (x-- > 0)
                {
                    cl1 = cl2;
                    // Last pixel check, no more data to read
                    cl2 = (x != 0) ? Item[ip++] : 0;

                    if (cl1 != 0)
                    {
                        if (cl1 != cl2)
                        {
                            r = (cl1 >> 16) + br;
                            g = ((cl1 >> 8) & 0xFF) + br;
                            b = (cl1 & 0xFF) + br;

                            if (r > 255) r = 255;
                            if (g > 255) g = 255;
                            if (b > 255) b = 255;

                            int l = i + width - w; // block width

                            ltx = w >> 4;

                            // A block is split only when an opaque block touches it on the left in
                            // this row and it is wider than two screen pixels (l > 32).
                            if (og != -1 && l > 32) // big block -- averaged first half
                            {
                                // The left part is painted in the rounded-up mean of this color
                                // and the previous one, as in mode A, but as a rectangle instead
                                // of a diagonal triangle.
                                ms.setColor((r + or + 1) >> 1, (g + og + 1) >> 1, (b + ob + 1) >> 1);
                                // or becomes ceil(l / 32), half the block in screen pixels, and is
                                // used as the width of both rectangles. Example: l = 40 gives 71
                                // >> 5 = 2, so the pair covers 4 screen pixels where the plain
                                // path would cover (40 + 15) >> 4 = 3.
                                or = (l + 31) >> 5;
                                ms.fillRect(ltx, row, or, h);

                                ms.setColor(r, g, b);
                                // The right part, in the block's own color, starts where the
                                // averaged part ends.
                                ms.fillRect(ltx + or, row, or, h);
                            }
                            else
                            {
                                ms.setColor(r, g, b);
                                // A short block, or the first block after a gap or at the row
                                // start, is one rectangle rounded up as in mode B.
                                ms.fillRect(ltx, row, (l + 15) >> 4, h);
                            }
                            or = r; og = g; ob = b;
                            w += l;
                        }
                        i += width;
                        continue;
                    }
                    // Transparent pixel
                    i += width;
                    // As in mode A, a transparent pixel restarts the run after it and clears og,
                    // so no averaging reaches across the gap.
                    w = i;
                    og = -1;
                }
                yp += height;
            }
        else
            while (y-- > 0)
            {
                // This copy runs for br < 0 and clamps each component only at 0.
                og = -1;
                int i = xp, w;
                final int row = yp >> 4;

                cl2 = Item[ip++];
                x = ItemWidthSmall;

                // Skip the transparent pixels at the start of the row
                while (cl2 == 0)
                {
                    cl2 = Item[ip++];
                    i += width;
                    if (--x <= 1) break;
                }

                w = i;
                ltx = -1;
                while (x-- > 0)
                {
                    cl1 = cl2;
                    // Last pixel check, no more data to read
                    cl2 = (x != 0) ? Item[ip++] : 0;

                    if (cl1 != 0)
                    {
                        if (cl1 != cl2)
                        {
                            r = (cl1 >> 16) + br;
                            g = ((cl1 >> 8) & 0xFF) + br;
                            b = (cl1 & 0xFF) + br;

                            if (r < 0) r = 0;
                            if (g < 0) g = 0;
                            if (b < 0) b = 0;

                            int l = i + width - w; // block width

                            ltx = w >> 4;

                            if (og != -1 && l > 32) // big block -- averaged first half
                            {
                                // Here the mean is truncated rather than rounded up: 100 and 51
                                // give 75.
                                ms.setColor((r + or) >> 1, (g + og) >> 1, (b + ob) >> 1);
                                or = (l + 31) >> 5;
                                ms.fillRect(ltx, row, or, h);

                                ms.setColor(r, g, b);
                                ms.fillRect(ltx + or, row, or, h);
                            }
                            else
                            {
                                ms.setColor(r, g, b);
                                ms.fillRect(ltx, row, (l + 15) >> 4, h);
                            }
                            or = r; og = g; ob = b;
                            w += l;
                        }
                        i += width;
                        continue;
                    }
                    // Transparent pixel
                    i += width;
                    w = i;
                    og = -1;
                }
                yp += height;
            }
    }

    // 16x16 RGB images, row by row

    public static final int[] ItemWallColored =
    {
            131161, 262234, 393308, 459101, 459100, 393308, 327771, 327771, 327771,
            262234, 262234, 262234, 196698, 196698, 196697, 196697, 196697, 327771, 524893, 656479, 590686, 524894,
            524893, 459100, 393308, 393308, 327771, 327771, 327771, 262234, 262234, 262234, 196697, 459356, 656479,
            853858, 787808, 656479, 590686, 524894, 524893, 459101, 393564, 393308, 327771, 327771, 327771, 327771,
            262234, 525149, 788065, 1050979, 919394, 788065, 722015, 656223, 590430, 524893, 459101, 459100, 393308,
            393307, 327771, 327771, 196697, 459357, 722272, 919394, 788065, 656479, 590686, 524893, 459101, 393564,
            393308, 327771, 327771, 327771, 262234, 262234, 196697, 393564, 590686, 788064, 656479, 524894, 459101,
            393308, 327771, 327771, 262235, 262234, 262234, 262234, 196698, 196697, 65624, 262234, 459100, 590686,
            459101, 393308, 327771, 262234, 262234, 196698, 196698, 196697, 196697, 196697, 196697, 196697, 86, 65624,
            196697, 327771, 262234, 196697, 196697, 131161, 131161, 131160, 131160, 131160, 65624, 65624, 65624, 65624,
            84, 85, 86, 65623, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 82, 82, 83, 84, 84, 85, 85, 86, 86, 86,
            86, 86, 86, 86, 86, 86, 82, 82, 82, 82, 82, 83, 83, 84, 84, 84, 85, 85, 85, 85, 86, 86, 82, 82, 82, 78, 79,
            81, 82, 82, 83, 83, 84, 84, 84, 84, 85, 85, 82, 82, 78, 76, 78, 79, 80, 81, 81, 82, 83, 83, 83, 83, 84, 84,
            82, 82, 75, 75, 76, 78, 79, 80, 80, 81, 82, 82, 82, 83, 83, 83, 82, 78, 75, 74, 75, 77, 78, 79, 79, 80, 81,
            81, 82, 82, 82, 82, 82, 76, 74, 73, 75, 76, 77, 78, 79, 80, 80, 81, 81, 82, 82, 82
    };

    /**
     * This image contains 0 entries. Modes A and D leave them unpainted, while modes B and C paint
     * them as black shifted by the brightness and offsets.
     */
    public static final int[] ItemWallGrayScale =
    {
            2171169, 2500134, 2829099, 3223857, 2829099, 2829099, 2829099,
            2829099, 2829099, 2500134, 2500134, 2500134, 2500134, 2500134, 2171169, 2171169, 2171169, 2829099, 3223857,
            3552822, 3223857, 3223857, 3223857, 2829099, 2829099, 2829099, 2829099, 2829099, 2829099, 2500134, 2500134,
            2500134, 2171169, 2829099, 3552822, 3947580, 3552822, 3552822, 3223857, 3223857, 3223857, 3223857, 2829099,
            2829099, 2829099, 2829099, 2829099, 2829099, 2500134, 3223857, 3947580, 4276545, 3947580, 3947580, 3552822,
            3552822, 3223857, 3223857, 3223857, 2829099, 2829099, 2829099, 2829099, 2829099, 2171169, 3223857, 3552822,
            3947580, 3947580, 3552822, 3223857, 3223857, 3223857, 2829099, 2829099, 2829099, 2829099, 2829099, 2500134,
            2500134, 2171169, 2829099, 3223857, 3552822, 3552822, 3223857, 3223857, 2829099, 2829099, 2829099, 2829099,
            2500134, 2500134, 2500134, 2500134, 2171169, 2171169, 2500134, 2829099, 3223857, 3223857, 2829099, 2829099,
            2500134, 2500134, 2500134, 2500134, 2171169, 2171169, 2171169, 2171169, 2171169, 1776411, 2171169, 2171169,
            2829099, 2500134, 2171169, 2171169, 2171169, 2171169, 2171169, 2171169, 2171169, 2171169, 2171169, 2171169,
            2171169, 1447446, 1447446, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411,
            1776411, 1776411, 1776411, 1776411, 1776411, 1052688, 1052688, 1052688, 1447446, 1447446, 1447446, 1447446,
            1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1776411, 1052688, 723723, 1052688,
            1052688, 1052688, 1052688, 1052688, 1447446, 1447446, 1447446, 1447446, 1447446, 1447446, 1447446, 1776411,
            1776411, 1052688, 1052688, 1052688, 328965, 328965, 723723, 1052688, 1052688, 1052688, 1052688, 1447446,
            1447446, 1447446, 1447446, 1447446, 1447446, 1052688, 1052688, 328965, 0, 328965, 328965, 723723, 723723,
            723723, 1052688, 1052688, 1052688, 1052688, 1052688, 1447446, 1447446, 1052688, 1052688, 0, 0, 0, 328965,
            328965, 723723, 723723, 723723, 1052688, 1052688, 1052688, 1052688, 1052688, 1052688, 1052688, 328965, 0, 0,
            0, 0, 328965, 328965, 328965, 723723, 723723, 723723, 1052688, 1052688, 1052688, 1052688, 1052688, 0, 0, 0,
            0, 0, 0, 328965, 328965, 723723, 723723, 723723, 723723, 1052688, 1052688, 1052688
    };

    /**
     * Most rows here are 0 at both ends. With modes A and D, such a row's draw calls are spent
     * only on its opaque runs and on the connecting triangles at its two ends.
     */
    public static final int[] ItemKey =
    {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11019520,
            11019520, 11019520, 11019520, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            11413248, 13968896, 15608832, 16722432, 16722432, 16721664, 16720128, 14031104, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12134144, 16721664, 16731136, 16740096, 16749056, 16749056,
            16741120, 16726784, 16719616, 14490112, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            11806464, 16722176, 16736512, 16752128, 16758528, 16761088, 16755200, 16748032, 16736512, 16724224,
            16720384, 13443328, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12003072, 16722432, 16736512,
            16752384, 16765952, 16760064, 16740608, 16726272, 16733696, 16748032, 16742144, 16728832, 16719616, 0, 0,
            16724736, 16725248, 16724992, 16723968, 16724224, 16723968, 16723456, 15739904, 15739648, 15542528,
            14624256, 13575168, 13575168, 12460288, 11214080, 9706240, 11607808, 16722176, 16736512, 16754944, 16759296,
            16756480, 16737536, 10165504, 0, 15936768, 16755200, 16756480, 16737792, 16725248, 13443328, 16727808,
            16748288, 16748288, 16744704, 16740096, 16738304, 16738304, 16736512, 16734464, 16732416, 16729856,
            16727808, 16725248, 16725248, 16722688, 16721408, 16720384, 16722432, 16734464, 16754944, 16769792,
            16760832, 16736256, 11607296, 0, 0, 0, 16395008, 16761600, 16747008, 16736000, 16719616, 16736000, 16757760,
            16755968, 16749056, 16742144, 16740608, 16741120, 16742912, 16741632, 16738560, 16734464, 16733952,
            16734464, 16734464, 16734464, 16734464, 16733184, 16736512, 16747008, 16759296, 16772096, 16757760,
            16002560, 0, 0, 0, 0, 13443328, 16758784, 16756480, 16733952, 16725248, 16727808, 16736000, 16734464,
            16727808, 16722944, 16722688, 16725504, 16728064, 16729856, 16729088, 16728064, 16728064, 16729856,
            16731648, 16733184, 16734464, 16739072, 16744704, 16748544, 16752384, 16767744, 16756992, 10165504, 0, 0, 0,
            0, 10165504, 16758528, 16756480, 16733952, 16733184, 0, 12526592, 13442048, 13965824, 14424064, 15538944,
            16456704, 16456704, 15998720, 15736064, 15408384, 15145984, 15408896, 16457984, 16720640, 16721152,
            16725760, 16734464, 16736512, 16740608, 16759808, 16756480, 16592640, 0, 0, 0, 0, 13443328, 16758784,
            16756480, 16733952, 16725248, 0, 0, 11344896, 15407616, 16721152, 16723456, 16721664, 16719872, 14293248,
            11672832, 10361856, 9181696, 9181696, 9509632, 10755328, 12132352, 14885888, 16721664, 16728064, 16740096,
            16759296, 16759808, 16738304, 11607808, 0, 0, 0, 16395008, 16761600, 16747008, 16736000, 16719616, 0, 0,
            13181440, 16720896, 16732672, 16739328, 16733184, 16723968, 15541504, 0, 0, 0, 0, 0, 0, 0, 0, 11806464,
            16721152, 16735744, 16754176, 16759296, 16756480, 16737536, 10165504, 0, 15936768, 16755200, 16756480,
            16737792, 16725248, 13443072, 0, 0, 13443584, 16719104, 16721664, 16726016, 16725248, 16722432, 16000512, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 12134144, 16722688, 16738304, 16753152, 16765184, 16760064, 16740608, 16726272,
            16733696, 16748032, 16742144, 16728832, 16719616, 0, 0, 0, 9706240, 13443584, 13443584, 16720128, 16720640,
            16720128, 15410432, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11806464, 16722432, 16736512, 16752128, 16758528,
            16761088, 16755200, 16748032, 16736512, 16724224, 16720384, 13443072, 0, 0, 0, 12722176, 16718848, 16721664,
            16728064, 16726784, 16720640, 14098944, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12331264, 16721664, 16731136,
            16739584, 16749056, 16749056, 16741120, 16726784, 16719616, 14490112, 0, 0, 0, 0, 11413248, 16720896,
            16732928, 16742144, 16733184, 16721152, 11609856, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11413248, 13968896,
            15739904, 16722432, 16722432, 16721664, 16720128, 14230016, 0, 0, 0, 0, 0, 0, 14888192, 16723200, 16729856,
            16722688, 14429184, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11019520, 11019520, 11019520, 11019520, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 11609856, 12723200, 11413248, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Neighbouring values here mostly differ, so every mode issues close to one draw per pixel for
     * this image.
     */
    public static final int[] ItemFire =
    {
            0, 0, 0, 0, 720896, 4465664, 9070602, 13678617, 15519769, 15451150, 11241728,
            2626816, 0, 0, 0, 0, 0, 0, 720896, 3081984, 7620625, 11636783, 13875772, 15522905, 16312413, 16112708,
            13083418, 6371840, 917504, 0, 0, 0, 196608, 4589824, 7349760, 9656576, 13544246, 16049008, 16773253,
            16775061, 16776095, 16774284, 15322184, 11368710, 5513728, 393216, 0, 0, 2556160, 7610624, 11161856,
            13541120, 15327026, 16578956, 16777144, 16777135, 16777141, 16777139, 16509038, 14396701, 9523968, 3279104,
            0, 0, 3147264, 8202752, 12085504, 14465024, 15591208, 16315760, 16776091, 16775578, 16775578, 16776097,
            16774282, 15849307, 13014834, 8013839, 3409664, 65536, 5577216, 10046208, 13406208, 15059722, 15984431,
            16116552, 16510045, 16772200, 16772200, 16773240, 16775315, 16775334, 16115102, 13543255, 9062663, 5049600,
            10635520, 13009152, 14793474, 15457554, 15984682, 16115764, 16312383, 16574543, 16771156, 16771939,
            16774537, 16777142, 16777163, 16048260, 12748313, 9253632, 11949824, 14327558, 15783459, 15721758, 15525139,
            15524627, 15721758, 16246842, 16574543, 16771160, 16772461, 16775317, 16777130, 16246648, 13605149,
            10042368, 10635008, 13933838, 16046899, 15984682, 15328009, 15260675, 15524627, 15984691, 16509268,
            16771160, 16771940, 16773248, 16378745, 14992964, 11761677, 8530944, 8663552, 12287237, 15255586, 15590681,
            15328521, 15590430, 16115780, 16379229, 16576622, 16772461, 16773504, 16774291, 15849564, 13342483, 9193216,
            6362880, 3869184, 8470528, 13276933, 15061762, 15459598, 16116031, 16576622, 16774014, 16773501, 16774276,
            16775578, 16577690, 15321683, 12614917, 8532736, 4918016, 0, 3934464, 9917696, 13936896, 15324939, 16115514,
            16575325, 16772978, 16774014, 16774018, 16775577, 15983749, 13671730, 10440704, 6494976, 2490368, 0, 65536,
            5512704, 10971392, 14068480, 15456285, 16377924, 16771939, 16773497, 16774018, 16775577, 15257722, 11102494,
            6102272, 1966080, 0, 0, 0, 1179648, 6038528, 10182656, 13150475, 15457071, 16377929, 16575587, 16774014,
            16116105, 13411939, 7944982, 2162688, 0, 0, 0, 0, 0, 1441792, 4790528, 8542976, 13152009, 15059738,
            14728248, 13873996, 11440706, 7620382, 3146496, 0, 0, 0, 0, 0, 0, 0, 720896, 4990976, 11239424, 13275392,
            11231242, 8272907, 3544832, 131072, 0, 0, 0, 0
    };

    /**
     * Almost every entry differs from its right neighbour, so run merging saves little here and
     * most opaque pixels become their own block.
     */
    public static final int[] ItemShot1 =
    {
            0, 0, 0, 786432, 5581312, 10050048, 11825920, 9722880, 5582592, 1376256, 0,
            0, 0, 0, 0, 0, 0, 0, 851968, 4400384, 9134849, 12423446, 13672986, 12422409, 8870400, 4596224, 917504, 0, 0,
            0, 0, 0, 0, 1048576, 5055488, 8937984, 12821518, 14797099, 15520564, 15123488, 12752392, 9396480, 5779456,
            2887936, 458752, 0, 0, 0, 786432, 4266496, 9394432, 12753410, 14862871, 15457839, 15589689, 15456558,
            14335519, 12885013, 10910990, 8544515, 4271872, 589824, 0, 0, 5711360, 8934656, 12751376, 14663711,
            15325228, 15458863, 15458860, 15261988, 15194151, 15191868, 14796099, 13282095, 9400585, 4532736, 196608, 0,
            9918720, 12225043, 14597424, 15521861, 15785800, 15590202, 15458860, 15262246, 15589690, 15984227, 15984495,
            15258964, 12557597, 7884800, 2755840, 0, 12942336, 14264874, 15652946, 16115308, 16114790, 15852627,
            15655488, 15524404, 15786824, 16182396, 16314779, 15852160, 14201145, 10315521, 5120000, 786432, 11301126,
            13543737, 15785313, 16181625, 16181103, 15984227, 15917909, 15917645, 16180836, 16445588, 16512691,
            16117146, 14597711, 11499792, 6499840, 2425344, 10117900, 12886335, 15653988, 16182142, 16181364, 16181101,
            16180322, 16179802, 16313213, 16578223, 16776136, 16249509, 15125849, 12751133, 8603904, 5184000, 8080134,
            11768379, 15456104, 16117128, 16116867, 16116089, 16181103, 16181101, 16445850, 16775355, 16578490,
            16181643, 15520592, 13870373, 10773508, 7942144, 5844992, 9926182, 14006598, 15457383, 15655793, 15919997,
            16116866, 16117127, 16315040, 16446887, 16445077, 15917417, 15124286, 12883229, 9590531, 6891776, 1771008,
            6046729, 10650146, 13479995, 14204488, 14996322, 15590525, 16117910, 16249761, 16249242, 16115577, 15455061,
            13280300, 9594381, 5712384, 3213568, 0, 2167040, 5715712, 8805892, 10515217, 12622897, 14533716, 15786617,
            15985029, 16116098, 15522147, 13611075, 9595414, 4793856, 851968, 0, 0, 0, 1114624, 3742208, 6369024,
            9394439, 11896608, 13610817, 14599252, 15191132, 13611076, 10056738, 4860672, 786432, 0, 0, 0, 0, 0, 0,
            2031616, 4857088, 7487744, 9725454, 11501600, 12880933, 10842391, 6437120, 1376256, 0, 0, 0, 0, 0, 0, 0, 0,
            1703936, 3608832, 6105600, 8536320, 10638080, 8535040, 4199680, 0, 0, 0, 0
    };

    /**
     * As with the previous image, runs are short, and a long split block is rare because few runs
     * exceed two screen pixels at small scales.
     */
    public static final int[] ItemShot2 =
    {
            0, 0, 1573376, 5715720, 10252578, 12817959, 12421139, 11825920, 11100416,
            9787136, 7226112, 3480576, 524288, 0, 0, 0, 2757888, 3742976, 6438912, 9531169, 12887107, 14335816,
            13873958, 13410825, 12883460, 12423703, 11175967, 8085269, 3745024, 0, 0, 0, 7819776, 8936704, 11436809,
            13281582, 15324499, 15787605, 15326514, 14930456, 14929183, 15258177, 15192143, 13086782, 8612366, 3416064,
            0, 0, 10446848, 11959552, 14002441, 14664481, 15457851, 15459130, 15262244, 15130395, 15458866, 15853668,
            16116864, 15457905, 12626999, 8744457, 4599808, 2429184, 8932608, 11169280, 13673473, 14600205, 15195677,
            15130139, 14999062, 15130136, 15524663, 15919463, 16314773, 16249499, 15457908, 13416768, 10190101, 7558145,
            6168832, 9523968, 13145856, 14666251, 14999318, 14998806, 14933008, 15129623, 15458868, 15918943, 16446107,
            16578744, 16447147, 15787638, 13152310, 10780689, 5707776, 9262080, 13081603, 14930711, 15327527, 15260966,
            15195421, 15260964, 15589687, 15918169, 16445586, 16775355, 16579263, 15655818, 11838019, 8217617, 5381120,
            9264896, 13478162, 15325484, 15786565, 15655497, 15590214, 15589960, 15852365, 15983714, 16314511, 16512687,
            16447151, 14667634, 9468975, 4205568, 5910016, 10056708, 14335781, 15786565, 15984227, 15984487, 15919206,
            15918684, 15983704, 16115302, 16314513, 16446890, 15919252, 12560717, 6442254, 786432, 5453312, 10191378,
            14995518, 15984223, 16181623, 16181625, 16181623, 16115304, 16114783, 16115564, 16314516, 16249248,
            14929785, 10256431, 4204288, 0, 4599296, 9796371, 14994496, 15984232, 16182140, 16182144, 16181364,
            16115566, 16181361, 16182403, 16315300, 16183455, 14137958, 8412955, 2427136, 0, 2100736, 7230475, 12953914,
            15522409, 16182402, 16182924, 16182661, 16117126, 16182664, 16183444, 16315818, 15919511, 12493404, 6571537,
            786432, 0, 0, 4270592, 10322215, 14666849, 16116870, 16117392, 15985544, 15787134, 15786617, 15852670,
            16183450, 15261069, 10653523, 4600073, 0, 0, 0, 1180160, 6375440, 11834945, 14666856, 15126378, 14861663,
            13938251, 13542976, 13675331, 14204766, 12298588, 6970674, 1444864, 0, 0, 0, 0, 2693120, 6967320, 10847538,
            12225841, 11829798, 9920274, 8737544, 8410376, 8414235, 6574879, 2892809, 0, 0, 0, 0, 0, 0, 2493440,
            6962176, 9391872, 8930304, 6234368, 4263936, 3476992, 2822656, 1377792, 0, 0, 0, 0
    };

    /**
     * Runs of repeated values merge into single blocks, so this image needs far fewer draw calls
     * than its 256 entries would suggest.
     */
    public static final int[] ItemStar =
    {
            0, 0, 0, 0, 0, 0, 0, 0, 4194352, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            3145760, 6295632, 3145760, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4194352, 8400992, 4194352, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 3145760, 3145760, 0, 6295632, 9457792, 6295632, 0, 3145760, 3145760, 0, 0, 0, 0, 0, 0, 0,
            3145760, 6295632, 6295632, 8400992, 11567264, 8400992, 6295632, 6295632, 3145760, 0, 0, 0, 0, 0, 0, 0, 0,
            6295632, 8400992, 9457792, 13676752, 9457792, 8400992, 6295632, 0, 0, 0, 0, 0, 0, 3145760, 4194352, 6295632,
            8400992, 9457792, 11567264, 15790320, 11567264, 9457792, 8400992, 6295632, 4194352, 3145760, 0, 0, 4194352,
            6295632, 8400992, 9457792, 11567264, 13676752, 15790320, 15790320, 15790320, 13676752, 11567264, 9457792,
            8400992, 6295632, 4194352, 0, 0, 3145760, 4194352, 6295632, 8400992, 9457792, 11567264, 15790320, 11567264,
            9457792, 8400992, 6295632, 4194352, 3145760, 0, 0, 0, 0, 0, 0, 6295632, 8400992, 9457792, 13676752, 9457792,
            8400992, 6295632, 0, 0, 0, 0, 0, 0, 0, 0, 3145760, 6295632, 6295632, 8400992, 11567264, 8400992, 6295632,
            6295632, 3145760, 0, 0, 0, 0, 0, 0, 0, 3145760, 3145760, 0, 6295632, 9457792, 6295632, 0, 3145760, 3145760,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4194352, 8400992, 4194352, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3145760,
            6295632, 3145760, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4194352, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
