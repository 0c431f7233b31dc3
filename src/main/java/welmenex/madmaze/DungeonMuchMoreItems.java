/*
 * Draws a 32-pixel-wide bitmap of packed RGB ints, where 0 means transparent, scaled onto a
 * Graphics by filling one rectangle per run of equal colour in each source row. Positions and
 * sizes are fixed point with 5 fraction bits, so a source pixel can map to a fractional number of
 * screen pixels. A brightness offset is added to every channel and clamped, in separate darkening
 * and brightening loops. When a source row covers two or more screen pixels, touching runs get a
 * blended half-step between their colours. In that case triangles also fill the stair steps at
 * each row's left and right edges, using the previous row's edge positions carried between rows.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

public final class DungeonMuchMoreItems {

    /**
     * The source bitmap is 32 pixels wide; each row takes exactly 32 entries of Item, and the
     * shifts by 5 elsewhere rely on this value being 32.
     */
    private static final int ItemWidthNormal = 32;
    private static final int ItemHeightNormal = 32;

    /**
     * xp and yp are the screen origin in pixels; wd and hg are the screen size of one source pixel
     * in 1/32 pixel units, so wd = 48 makes each source pixel 1.5 pixels wide. br is added to red,
     * green and blue.
     */
    public static final void Paint_Normal_Mode_A2(Graphics gfx, int[] Item, int xp, int yp, int wd, int hg, int br) {
        int off = 0;
        // Convert the origin to the same 1/32 pixel fixed point as wd and hg; screen coordinates
        // are recovered by shifting right by 5.
        xp <<= 5;
        yp <<= 5;
        // Screen height of one source row, rounded up: hg = 48 gives (48 + 31) >> 5 = 2 pixels.
        int blk = (hg + ItemHeightNormal - 1) >> 5;

        // Blended steps and edge triangles are only drawn when a source row covers two or more
        // screen pixels.
        boolean smt = blk > 1;

        // Item.length >> 5 is the number of source rows, so heigth counts rows missing from a full
        // 32-row cell; for 768 entries that is 32 - 24 = 8.
        int heigth = ItemHeightNormal - (Item.length >> 5);

        // Shift the image down by half the missing rows, e.g. 4 rows of hg each for a 24-row
        // bitmap; a single missing row gives no shift.
        if (heigth > 1)
            yp += hg * (heigth >> 1);

        // y starts at the number of source rows and counts down once per row.
        int y = ItemHeightNormal - heigth, brd, beg, row, x;
        // vtx and wtx hold the previous row's left and right edge screen x, or -1 when none is
        // known yet, and persist across rows.
        int vtx = -1, wtx = -1;

        int oldrt = 0, oldgr, oldbl = 0, rt, gr, bl;
        int ltx = -1, end, cl1, cl2;

        // Largest horizontal step, in screen pixels, that an edge triangle may bridge: a quarter
        // of wd, which equals the width of eight source pixels; larger jumps are left unfilled.
        int wdm = (wd + 3) >> 2;

        // negative brightness darkens (clamp at 0), otherwise brighten (clamp at 255)
        if (br < 0) {
            // Darkening branch: channels only need clamping at 0 because br is negative.
            while (y-- > 0) {
                oldgr = -1;
                brd = xp;
                beg = xp;
                // Reading one entry here and one per step below keeps each row at exactly 32
                // reads, however many leading transparent pixels are skipped.
                cl2 = Item[off++];

                row = yp >> 5;

                x = ItemWidthNormal;

                // Skip leading transparent pixels, advancing brd by one source pixel each; on the
                // first opaque pixel, draw the left-edge triangle and record the edge. If only the
                // last pixel remains, stop with it in cl2 so the flush after the run loop still
                // draws it.
                while (true) {
                    if (cl2 != 0) {
                        if (vtx != -1) {
                            if (smt) {
                                rt = (cl2 >> 16) + br;
                                gr = ((cl2 >> 8) & 0x000000ff) + br;
                                bl = (cl2 & 0x000000ff) + br;

                                if (rt < 0) {
                                    rt = 0;
                                }

                                if (gr < 0) {
                                    gr = 0;
                                }

                                if (bl < 0) {
                                    bl = 0;
                                }

                                gfx.setColor(rt, gr, bl);

                                // oldbl is borrowed here as this row's left edge in screen pixels;
                                // its blend role is unused until a run sets it again, because
                                // oldgr is -1.
                                oldbl = brd >> 5;

                                // Edge moved left since the previous row: fill the wedge above
                                // this row between the old and new edge, in this row's first
                                // colour.
                                if (vtx > oldbl) {
                                    if (vtx - oldbl <= wdm) {
                                        gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                    }
                                }

                                // Edge moved right: fill the wedge from the old edge at this row's
                                // top down to the new edge at its bottom.
                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }

                        // Recorded even when no triangle was drawn; a row whose only opaque pixel,
                        // if any, is its last never reaches here, so vtx keeps the earlier row's
                        // edge.
                        vtx = brd >> 5;
                        break;
                    } else {
                        brd += wd;
                        cl2 = Item[off++];

                        if (--x <= 1) {
                            break;
                        }

                    }
                }

                // beg marks where the current run starts, in 1/32 pixel units; ltx becomes the
                // right end of the last drawn run, or stays -1.
                beg = brd;
                ltx = -1;

                // Each step compares a pixel with the next; a run is drawn only when the colour
                // changes, so a run of equal pixels costs one fill.
                while (--x > 0) {
                    cl1 = cl2;
                    cl2 = Item[off++];

                    if (cl1 != 0) {
                        if (cl1 != cl2) {
                            rt = (cl1 >> 16) + br;
                            gr = ((cl1 >> 8) & 0x000000ff) + br;
                            bl = (cl1 & 0x000000ff) + br;

                            if (rt < 0) {
                                rt = 0;
                            }

                            if (gr < 0) {
                                gr = 0;
                            }

                            if (bl < 0) {
                                bl = 0;
                            }

                            // Run width in 1/32 pixel units, from beg to the far side of the
                            // current pixel; 3 pixels at wd = 48 give 144.
                            end = brd + wd - beg;

                            ltx = beg >> 5;

                            // A run that touches a previous run (oldgr set) and is wider than two
                            // screen pixels is split in halves: the first in the average of both
                            // colours, the second in this run's colour.
                            if ((oldgr != -1) && (end > 64) && smt) {

                                gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);

                                // Half the run width, rounded up; for end = 144, (144 + 63) >> 6 =
                                // 3, so 6 pixels are filled rather than 5 in the plain case.
                                oldrt = (end + 63) >> 6;

                                gfx.fillRect(ltx, row, oldrt, blk);

                                gfx.setColor(rt, gr, bl);

                                gfx.fillRect(ltx + oldrt, row, oldrt, blk);

                                ltx += oldrt << 1;
                            }
                            else {
                                gfx.setColor(rt, gr, bl);

                                // Plain case fills end / 32 pixels rounded up, 5 for end = 144, so
                                // rounding leaves no gaps between runs.
                                oldrt = (end + 31) >> 5;

                                gfx.fillRect(ltx, row, oldrt, blk);

                                ltx += oldrt;
                            }

                            // The next run starts where this one ended, keeping positions in
                            // fractional units so rounding does not build up across the row.
                            beg += end;

                            // oldrt was reused as a width above, so it is set back to the colour
                            // here before the next run reads it.
                            oldrt = rt;

                            oldgr = gr;

                            oldbl = bl;
                        }

                        brd += wd;
                    }
                    else {
                        // A transparent pixel ends any run: the next run starts after it and is
                        // not blended with the one before.
                        brd += wd;
                        beg = brd;
                        oldgr = -1;
                    }
                }

                // The loop stops before drawing the row's final pixel, so its run is flushed here
                // with the same rules.
                if ((cl2 != 0)) {
                    rt = (cl2 >> 16) + br;
                    gr = ((cl2 >> 8) & 0x000000ff) + br;
                    bl = (cl2 & 0x000000ff) + br;

                    if (rt < 0) {
                        rt = 0;
                    }

                    if (gr < 0) {
                        gr = 0;
                    }

                    if (bl < 0) {
                        bl = 0;
                    }

                    end = brd + wd - beg;

                    ltx = beg >> 5;

                    if ((oldgr != -1) && (end > 64) && smt) {

                        gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);

                        oldrt = (end + 63) >> 6;

                        gfx.fillRect(ltx, row, oldrt, blk);

                        gfx.setColor(rt, gr, bl);

                        gfx.fillRect(ltx + oldrt, row, oldrt, blk);

                        ltx += oldrt << 1;
                    }
                    else {
                        gfx.setColor(rt, gr, bl);

                        oldrt = (end + 31) >> 5;

                        gfx.fillRect(ltx, row, oldrt, blk);

                        ltx += oldrt;
                    }

                    oldrt = rt;

                    oldgr = gr;

                    oldbl = bl;
                }

                // Right-edge triangles compare ltx, the end of this row's last drawn run, with the
                // previous row's wtx, and use the colour last set, which is that run's colour.
                if (wtx != -1) {
                    if (ltx != -1) {
                        if (smt) {
                            // Edge moved right: fill the wedge above this row out to the new edge;
                            // the mirrored case below fills inside this row toward the old edge.
                            if (ltx > wtx) {
                                if (ltx - wtx <= wdm) {
                                    gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                                }
                            }

                            if (ltx < wtx) {
                                if (wtx - ltx <= wdm) {
                                    gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                                }
                            }
                        }
                    }
                }

                // Stored every row, so a row with nothing drawn sets wtx to -1 and suppresses the
                // next row's right-edge triangle, unlike vtx.
                wtx = ltx;

                // The next source row starts hg/32 screen pixels lower; fractional remainders
                // carry over, so rows differ in height when hg is not a multiple of 32.
                yp += hg;
            }

        }
        else {
            // Brightening branch mirrors the one above, clamping channels at 255 instead of 0.
            while (y-- > 0) {
                oldgr = -1;
                brd = xp;
                beg = xp;
                cl2 = Item[off++];

                row = yp >> 5;

                x = ItemWidthNormal;

                while (true) {
                    if (cl2 != 0) {
                        if (vtx != -1) {
                            if (smt) {
                                rt = (cl2 >> 16) + br;
                                gr = ((cl2 >> 8) & 0x000000ff) + br;
                                bl = (cl2 & 0x000000ff) + br;

                                if (rt > 255) {
                                    rt = 255;
                                }

                                if (gr > 255) {
                                    gr = 255;
                                }

                                if (bl > 255) {
                                    bl = 255;
                                }

                                gfx.setColor(rt, gr, bl);

                                oldbl = brd >> 5;

                                if (vtx > oldbl) {
                                    if (vtx - oldbl <= wdm) {
                                        gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                    }
                                }

                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }

                        vtx = brd >> 5;
                        break;
                    }
                    else {
                        brd += wd;
                        cl2 = Item[off++];

                        if (--x <= 1) {
                            break;
                        }
                    }
                }

                beg = brd;
                ltx = -1;

                while (--x > 0) {
                    cl1 = cl2;
                    cl2 = Item[off++];

                    if (cl1 != 0) {
                        if (cl1 != cl2) {
                            rt = (cl1 >> 16) + br;
                            gr = ((cl1 >> 8) & 0x000000ff) + br;
                            bl = (cl1 & 0x000000ff) + br;

                            if (rt > 255) {
                                rt = 255;
                            }

                            if (gr > 255) {
                                gr = 255;
                            }

                            if (bl > 255) {
                                bl = 255;
                            }

                            end = brd + wd - beg;

                            ltx = beg >> 5;

                            if ((oldgr != -1) && (end > 64) && smt) {

                                // The average rounds up here, where the darkening branch rounds
                                // down.
                                gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);

                                oldrt = (end + 63) >> 6;

                                gfx.fillRect(ltx, row, oldrt, blk);

                                gfx.setColor(rt, gr, bl);

                                gfx.fillRect(ltx + oldrt, row, oldrt, blk);

                                ltx += oldrt << 1;
                            }
                            else {
                                gfx.setColor(rt, gr, bl);

                                oldrt = (end + 31) >> 5;

                                gfx.fillRect(ltx, row, oldrt, blk);

                                ltx += oldrt;
                            }

                            beg += end;

                            oldrt = rt;

                            oldgr = gr;

                            oldbl = bl;
                        }

                        brd += wd;
                    }
                    else {
                        brd += wd;
                        beg = brd;
                        oldgr = -1;
                    }
                }

                // Final flush; the previous colours need not be saved afterwards, since oldgr is
                // reset at the start of every row.
                if ((cl2 != 0)) {
                    rt = (cl2 >> 16) + br;
                    gr = ((cl2 >> 8) & 0x000000ff) + br;
                    bl = (cl2 & 0x000000ff) + br;

                    if (rt > 255) {
                        rt = 255;
                    }

                    if (gr > 255) {
                        gr = 255;
                    }

                    if (bl > 255) {
                        bl = 255;
                    }

                    end = brd + wd - beg;

                    ltx = beg >> 5;

                    if ((oldgr != -1) && (end > 64) && smt) {

                        gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);

                        oldrt = (end + 63) >> 6;

                        gfx.fillRect(ltx, row, oldrt, blk);

                        gfx.setColor(rt, gr, bl);

                        gfx.fillRect(ltx + oldrt, row, oldrt, blk);

                        ltx += oldrt << 1;
                    }
                    else {
                        gfx.setColor(rt, gr, bl);

                        oldrt = (end + 31) >> 5;

                        gfx.fillRect(ltx, row, oldrt, blk);

                        ltx += oldrt;
                    }
                }

                // Same right-edge wedges as in the darkening branch, in the colour of this row's
                // last run.
                if (wtx != -1) {
                    if (ltx != -1) {
                        if (smt) {
                            if (ltx > wtx) {
                                if (ltx - wtx <= wdm) {
                                    gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                                }
                            }

                            if (ltx < wtx) {
                                if (wtx - ltx <= wdm) {
                                    gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                                }
                            }
                        }
                    }
                }

                wtx = ltx;

                yp += hg;
            }
        }
    }
}
