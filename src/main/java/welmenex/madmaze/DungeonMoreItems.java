/*
 * Paints a 32-pixel-wide icon onto a MIDP Graphics at a fractional scale. The icon is stored row
 * by row as packed RGB ints, and 0 means transparent. Each method walks the rows, merges each
 * horizontal run of equal colour into one fill and shifts every channel by a brightness offset,
 * clamped to 0..255. When an icon row is at least two screen pixels tall, they also paint slanted
 * triangles where the left or right outline steps between rows. The second and third methods tint
 * those outline pieces halfway toward a background colour, start each row's colour blending from
 * it and add half-pixel strips after runs; the third replaces the diagonal split between
 * neighbouring runs with a solid strip. The methods share no state, only read the icon array and
 * may be called in any order.
 */
package welmenex.madmaze;

import javax.microedition.lcdui.Graphics;

/**
 * Positions and sizes inside these methods are fixed point with five fractional bits, so 32 units
 * make one screen pixel and shifting right by 5 gives a screen coordinate.
 */
public final class DungeonMoreItems {

    /**
     * Each icon row occupies exactly this many array entries, and the row scan always consumes
     * exactly 32 entries per row.
     */
    private static final int ItemWidthNormal = 32;
    /**
     * Height of a full icon in rows; arrays holding fewer rows are centred vertically against it.
     */
    private static final int ItemHeightNormal = 32;

    // Paints an item in normal mode, brightened or darkened by br

    public static final void Paint_Normal_Mode_A1(Graphics gfx, int[] Item, int xp, int yp, int wd, int hg, int br) {

        // Read index into Item; it advances by one entry per icon pixel, 32 per row, and is never
        // reset between rows.
        int off = 0;
        // Converts the screen position to fixed point so the per-pixel sizes wd and hg, given in
        // 1/32 screen pixels, can be added without losing their fractions.
        xp <<= 5;
        yp <<= 5;

        // Rounds hg up to whole screen pixels, e.g. hg = 48 (1.5 screen pixels) gives (48 + 31) >>
        // 5 = 2.
        int blk = (hg + 31) >> 5; // size of pixel
        // Slants and diagonal blends are only drawn when an icon row covers at least two screen
        // rows, which means hg of 33 or more.
        boolean smt = blk > 1;
        // Counts rows missing from a full icon, using whole rows only. 896 entries (28 rows) give
        // 4 and an empty array gives 32, so nothing is drawn. More than 1024 entries give a
        // negative value, no centring and more than 32 rows.
        int heigth = ItemHeightNormal - (Item.length >> 5);
        // Centres a short icon. With 4 missing rows the top moves down by hg * 2; with one missing
        // row nothing moves.
        if (heigth > 1) {
            yp += hg * (heigth >> 1);
        }
        int y = ItemHeightNormal - heigth;     // number of icon rows

        // Previous run's colour, used for blending; oldrt and oldbl are also reused as scratch
        // width and edge x values further down.
        int oldrt = 0;
        int oldbl = 0;

        // Screen x where the previous non-blank row's first opaque pixel starts, or -1 until one
        // is found. A fully transparent row does not reset it.
        int vtx = -1;
        // Screen x where the previous row's painted spans end (that row's ltx), or -1 if it
        // painted nothing.
        int wtx = -1;
        // Screen x just past the last span painted in the current row, -1 while none has been
        // painted.
        int ltx = -1;

        // Largest outline step, in screen pixels, that still gets a slanted triangle. One icon
        // pixel is wd/32 screen pixels, so wd/4 is eight icon pixels; wd = 64 gives (64 + 3) >> 2
        // = 16 screen pixels. Larger jumps stay as hard steps.
        int wdm = (wd + 3) >> 2;

        // The two branches differ only in clamping and rounding. A non-negative br can only push
        // channels above 255 and a negative one below 0, so each branch clamps one side. Averages
        // round up here and truncate in the darkening branch.
        if (br >= 0) {     // brighten the set of colors
            while (y-- > 0) {
                // -1 means no opaque run has been painted since the row start or the last
                // transparent pixel, which turns off blending with a previous colour.
                int oldgr = -1;
                // brd is the fixed-point left border of the pixel being read; beg is where the
                // current run of equal colour started.
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                // Screen y of this row's top. yp keeps its fraction, so with hg = 48 rows start at
                // screen y 0, 1, 3, 4, and a blk of 2 makes neighbours overlap rather than leave
                // gaps.
                int row = (yp >> 5);

                // Skips leading transparent pixels. The scan tests pixels 0 to 30; after pixel 31
                // is read the loop ends with x = 1, and that pixel is painted by the block after
                // the run loop.
                int x = ItemWidthNormal;
                do {
                    // An entry value of 0 is treated as transparent and never painted.
                    if (cl2 != 0) {

                        // Fills the slant between the previous row's start vtx and this row's
                        // start, in this first pixel's colour shifted by br.
                        if (vtx != -1 && smt) {
                            // Red comes from the bits above bit 16, green and blue from the middle
                            // and low bytes.
                            int rt = ((cl2 >> 16) + br);
                            int gr = ((cl2 >> 8) & 255) + br;
                            int bl = (cl2 & 255) + br;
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
                            // oldbl is reused as the screen x of this row's first opaque pixel.
                            // Its colour value is not needed again until a run in this row sets it
                            // afresh.
                            oldbl = (brd >> 5);
                            // Outline moves left: the triangle lies in the previous row's band,
                            // running from vtx at its top down to this row's start. E.g. vtx 20,
                            // start 14, blk 2 gives corners (20, row-2), (14, row), (20, row).
                            if (vtx > oldbl) {
                                if (vtx - oldbl <= wdm) {
                                    gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                }
                            }
                            // Outline moves right: the triangle lies in this row, spanning vtx to
                            // the start along its top and tapering to the start at the row's
                            // bottom.
                            if (vtx < oldbl) {
                                if (oldbl - vtx <= wdm) {
                                    gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                }
                            }
                        }
                        // Records this row's start for the next row and leaves the scan with cl2
                        // holding the first opaque pixel.
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);

                // The first opaque pixel opens the first run. x now counts the pixels still to
                // read, so the run loop reads exactly the rest of the row.
                beg = brd;
                ltx = -1;

                // Each pass takes pixel cl1 and peeks at the next one in cl2, and paints only when
                // the colour changes, so a run of equal pixels costs one fill. The last pixel is
                // still in cl2 when the loop ends.
                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
                    // On a colour match only brd moves, and beg stays at the run's start.
                    if (cl1 != 0) {

                        if (cl1 != cl2) {
                            int rt = ((cl1 >> 16) + br);
                            int gr = ((cl1 >> 8) & 255) + br;
                            int bl = (cl1 & 255) + br;
                            if (rt > 255) {
                                rt = 255;
                            }
                            if (gr > 255) {
                                gr = 255;
                            }
                            if (bl > 255) {
                                bl = 255;
                            }

                            // Run width in fixed point, from its start to the right border of cl1.
                            // E.g. wd = 48 and three pixels give 144, painted as (144 + 31) >> 5 =
                            // 5 screen pixels.
                            int end = (brd + wd - beg);
                            // Floor starts with rounded-up widths mean neighbouring runs touch or
                            // overlap by a pixel and never leave a gap.
                            ltx = (beg >> 5);
                            // Applies when a different opaque run directly precedes this one and
                            // this run is wider than two screen pixels. The rectangle is split
                            // along its diagonal: the lower-left half takes the average of both
                            // colours and the upper-right half this run's colour.
                            if (oldgr != -1 && end > 64 && smt) { // hor line - use interpolation
                                // Rounded-up average, e.g. reds 100 and 51 give (100 + 51 + 1) >>
                                // 1 = 76.
                                gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                                // oldrt briefly holds the painted width and gets the colour back
                                // after the fill.
                                oldrt = (end + 31) >> 5;
                                gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldrt, row + blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillTriangle(ltx, row, ltx + oldrt, row, ltx + oldrt, row + blk);
                                ltx += oldrt;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            // Keeps this run's colour for blending the next run, which follows
                            // without a gap.
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;

                            // beg becomes brd + wd, the left border of the next pixel, where the
                            // next run starts.
                            beg += end;
                        }
                        brd += wd;
                    } else {
                        // A transparent pixel ends blending: the next run starts after it and is
                        // not mixed with the colour before the gap.
                        brd += wd;
                        beg = brd;
                        oldgr = -1;
                    }
                }

                // The loop leaves cl2 as the row's last pixel with brd at its left border, so this
                // closes the open run at the row's right edge.
                if (cl2 != 0) {
                    // repeat the loop body for the last pixel of the row
                    int rt = ((cl2 >> 16) + br);
                    int gr = ((cl2 >> 8) & 255) + br;
                    int bl = (cl2 & 255) + br;
                    if (rt > 255) {
                        rt = 255;
                    }
                    if (gr > 255) {
                        gr = 255;
                    }
                    if (bl > 255) {
                        bl = 255;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    if (oldgr != -1 && end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                        oldrt = (end + 31) >> 5;
                        gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldrt, row + blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillTriangle(ltx, row, ltx + oldrt, row, ltx + oldrt, row + blk);
                        ltx += oldrt;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }
                }

                // Fills the slant between the previous row's end wtx and this row's end ltx. It
                // uses the colour set last, which is this row's final span colour.
                if (wtx != -1 && ltx != -1 && smt) {
                    // Outline grows to the right: the triangle reaches up into the previous row's
                    // band between wtx and ltx.
                    if (ltx > wtx) {
                        if (ltx - wtx <= wdm) {
                            gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                        }
                    }
                    // Outline shrinks: the triangle covers this row between ltx and wtx, tapering
                    // to ltx at the row's bottom.
                    if (ltx < wtx) {
                        if (wtx - ltx <= wdm) {
                            gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                        }
                    }
                }


                // A row that painted nothing passes -1 on, so the next row gets no right slant.
                wtx = ltx;
                // Advances one icon row in fixed point; the fraction carries into the next row's
                // screen y.
                yp += hg;
            }

        } else {
            // Same walk for a negative br: channels can only drop, so only the lower bound 0 is
            // clamped, and colour averages truncate.
            while (y-- > 0) {
                int oldgr = -1;
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                int row = (yp >> 5);

                int x = ItemWidthNormal;
                do {
                    if (cl2 != 0) {

                        if (vtx != -1 && smt) {
                            int rt = ((cl2 >> 16) + br);
                            int gr = ((cl2 >> 8) & 255) + br;
                            int bl = (cl2 & 255) + br;
                            // E.g. a red of 20 with br = -40 gives -20, clamped to 0.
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
                            oldbl = (brd >> 5);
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
	                        
                        // Records this row's first opaque x for the next row's left slant.
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);
		
                beg = brd;
                ltx = -1;

                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
		        
                    if (cl1 != 0) {
		            
                        if (cl1 != cl2) {
                            int rt = ((cl1 >> 16) + br);
                            int gr = ((cl1 >> 8) & 255) + br;
                            int bl = (cl1 & 255) + br;
                            if (rt < 0) {
                                rt = 0;
                            }
                            if (gr < 0) {
                                gr = 0;
                            }
                            if (bl < 0) {
                                bl = 0;
                            }

                            int end = (brd + wd - beg);
                            ltx = (beg >> 5);
                            if (oldgr != -1 && end > 64 && smt) { // hor line - use interpolation
                                // Truncated average, e.g. reds 100 and 51 give (100 + 51) >> 1 =
                                // 75.
                                gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                                oldrt = (end + 31) >> 5;
                                gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldrt, row + blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillTriangle(ltx, row, ltx + oldrt, row, ltx + oldrt, row + blk);
                                ltx += oldrt;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;
		                
                            beg += end;
                        }
                        brd += wd;
                    } else {	
                        brd += wd;
                        // After a transparent pixel the next run starts at its right border and
                        // does not blend with the colour before the gap.
                        beg = brd;
                        oldgr = -1;
	                    
                    }
                }

                if (cl2 != 0) {
                    // repeat the loop body for the last pixel of the row
                    int rt = ((cl2 >> 16) + br);
                    int gr = ((cl2 >> 8) & 255) + br;
                    int bl = (cl2 & 255) + br;
                    if (rt < 0) {
                        rt = 0;
                    }
                    if (gr < 0) {
                        gr = 0;
                    }
                    if (bl < 0) {
                        bl = 0;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    if (oldgr != -1 && end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                        oldrt = (end + 31) >> 5;
                        gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldrt, row + blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillTriangle(ltx, row, ltx + oldrt, row, ltx + oldrt, row + blk);
                        ltx += oldrt;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }

                    // The tail stores its colour too. oldgr is reset at the next row's start, so
                    // this value never feeds a blend.
                    oldrt = rt;
                    oldgr = gr;
                    oldbl = bl;
                }

                // Right slant as in the brightening branch, in the last span's colour.
                if (wtx != -1 && ltx != -1 && smt) {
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

                // Hands this row's end to the next row.
                wtx = ltx;
                yp += hg;
            }
        }
    }

    // Paints an item with its edges blended into the background colour

    public static final void Paint_Normal_Mode_B1(Graphics gfx, int[] Item, int xp, int yp, int wd, int hg, int br, int bkrt, int bkgr, int bkbl, int bkbr) {

        // Setup matches Paint_Normal_Mode_A1: fixed-point position, row height blk, smoothing when
        // blk > 1, vertical centring and the eight-icon-pixel slant limit wdm.
        int off = 0;
        xp <<= 5;
        yp <<= 5;

        int blk = (hg + 31) >> 5; // size of pixel
        boolean smt = blk > 1;
        int heigth = ItemHeightNormal - (Item.length >> 5);
        if (heigth > 1) {
            yp += hg * (heigth >> 1);
        }

        int y = ItemHeightNormal - heigth;     // number of icon rows

        int vtx = -1;
        int wtx = -1;
        int ltx = -1;
        // Screen x where the last painted run ended, or -1. The next opaque pixel paints a
        // half-pixel blended strip there and clears it.
        int ptx = -1;

        int wdm = (wd + 3) >> 2;

        // Item colour of the latest run or edge pixel, kept across rows. Outline tints and strips
        // average it with the background.
        int rt = 0, gr = 0, bl = 0;

        // Adds the background brightness bkbr to all three channels, then clamps only in the
        // direction it moved; bkbr = 0 leaves the colour as given. E.g. bkrt 240 with bkbr 30
        // gives 270, clamped to 255.
        bkrt += bkbr;
        bkgr += bkbr;
        bkbl += bkbr;

        if (bkbr > 0) {     
            if (bkrt > 255) {
                bkrt = 255;
            }
            if (bkgr > 255) {
                bkgr = 255;
            }
            if (bkbl > 255) {
                bkbl = 255;
            }
        } else {
            if (bkbr < 0) {     
                if (bkrt < 0) {
                    bkrt = 0;
                }
                if (bkgr < 0) {
                    bkgr = 0;
                }
                if (bkbl < 0) {
                    bkbl = 0;
                }
            }
        }

        if (br >= 0) {     // brighten the set of colors
            while (y-- > 0) {
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                int row = (yp >> 5);

                int x = ItemWidthNormal;
                do {
                    if (cl2 != 0) {
                        // Left slant as in the first painter, but in the midpoint of background
                        // and item colour. E.g. background 0 and item 200 give 100, so the
                        // stair-step fades into the backdrop.
                        if (vtx != -1 && smt) {
                            rt = ((cl2 >> 16) + br);
                            gr = ((cl2 >> 8) & 255) + br;
                            bl = (cl2 & 255) + br;
                            if (rt > 255) {
                                rt = 255;
                            }
                            if (gr > 255) {
                                gr = 255;
                            }
                            if (bl > 255) {
                                bl = 255;
                            }
	                    
                            // Screen x of this row's first opaque pixel; this is a block-local
                            // name, separate from the row colour oldbl declared below.
                            int oldbl = (brd >> 5);
                            if (vtx > oldbl) {
                                if (vtx - oldbl <= wdm) {
                                    gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                    gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                }
                            } else {
                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }
	                
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);

                beg = brd;
                ltx = -1;
                ptx = -1;

                // Each row starts blending from the background, so a first run wider than two
                // screen pixels fades in from it through the diagonal split.
                int oldrt = bkrt;
                int oldgr = bkgr;
                int oldbl = bkbl;

                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
                    if (cl1 != 0) {
                        // An opaque pixel follows a painted run, so a strip (wd + 63) >> 6 screen
                        // pixels wide (2 for wd = 96) is painted at ptx in the midpoint of
                        // background and that run's colour. After a transparent gap the strip
                        // lands in the gap next to the run; otherwise the following run is painted
                        // afterwards over the same place.
                        if (ptx != -1 && smt) {
                            gfx.setColor((bkrt + rt + 1) >> 1, (bkgr + gr + 1) >> 1, (bkbl + bl + 1) >> 1);
                            gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                            ptx = -1;
                        }
                        if (cl1 != cl2) {
                            rt = ((cl1 >> 16) + br);
                            gr = ((cl1 >> 8) & 255) + br;
                            bl = (cl1 & 255) + br;
                            if (rt > 255) {
                                rt = 255;
                            }
                            if (gr > 255) {
                                gr = 255;
                            }
                            if (bl > 255) {
                                bl = 255;
                            }
	
                            int end = (brd + wd - beg);
                            ltx = (beg >> 5);
	                  
                            // No preceding run is required here: the old colour is the background
                            // at row start or after a gap, so every run wider than two screen
                            // pixels gets a diagonal split toward it.
                            if (end > 64 && smt) { // hor line - use interpolation
                                gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                                // oldbl holds the painted width in this case and oldrt in the
                                // other; both are set back to the run colour below.
                                oldbl = (end + 31) >> 5;
                                gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldbl, row + blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillTriangle(ltx, row, ltx + oldbl, row, ltx + oldbl, row + blk);
                                ltx += oldbl;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;

                            beg += end;

                            // Marks the end of this run for a possible blended strip.
                            ptx = ltx;
                        }
                        brd += wd;
                    } else {
                        // The run after a transparent gap blends from the background again. ptx
                        // stays set, so the strip is drawn in this gap if an opaque pixel follows.
                        brd += wd;
                        beg = brd;
                        oldrt = bkrt;
                        oldgr = bkgr;
                        oldbl = bkbl;
                    }
                }
                // Closes the row's last run, painting any pending strip first so the run is drawn
                // after it.
                if (cl2 != 0) {
                    if (ptx != -1 && smt) {
                        gfx.setColor((bkrt + rt + 1) >> 1, (bkgr + gr + 1) >> 1, (bkbl + bl + 1) >> 1);
                        gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                        ptx = -1;
                    }
                    rt = ((cl2 >> 16) + br);
                    gr = ((cl2 >> 8) & 255) + br;
                    bl = (cl2 & 255) + br;
                    if (rt > 255) {
                        rt = 255;
                    }
                    if (gr > 255) {
                        gr = 255;
                    }
                    if (bl > 255) {
                        bl = 255;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    if (end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                        oldbl = (end + 31) >> 5;
                        gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldbl, row + blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillTriangle(ltx, row, ltx + oldbl, row, ltx + oldbl, row + blk);
                        ltx += oldbl;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }

                    oldrt = rt;
                    oldgr = gr;
                    oldbl = bl;
                }

                // Right slant in the background/item midpoint. Because ltx is set, a run was
                // painted in this row, so rt, gr, bl hold that row's last run colour.
                if (wtx != -1 && ltx != -1 && smt) {
                    if (ltx > wtx) {
                        if (ltx - wtx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                        }
                    }
                    if (ltx < wtx) {
                        if (wtx - ltx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                        }
                    }
                }

                wtx = ltx;
                yp += hg;
            }
        } else {
            // Darkening branch: the same steps with clamping at 0 and truncated averages.
            while (y-- > 0) {
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                int row = (yp >> 5);

                int x = ItemWidthNormal;
                do {
                    if (cl2 != 0) {
                        if (vtx != -1 && smt) {
                            rt = ((cl2 >> 16) + br);
                            gr = ((cl2 >> 8) & 255) + br;
                            bl = (cl2 & 255) + br;
                            if (rt < 0) {
                                rt = 0;
                            }
                            if (gr < 0) {
                                gr = 0;
                            }
                            if (bl < 0) {
                                bl = 0;
                            }
	                    
                            int oldbl = (brd >> 5);
                            if (vtx > oldbl) {
                                if (vtx - oldbl <= wdm) {
                                    gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                    gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                }
                            } else {
                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }
	                
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);

                beg = brd;
                ltx = -1;
                ptx = -1;
                // Blending again starts from the background for each row.
                int oldrt = bkrt;
                int oldgr = bkgr;
                int oldbl = bkbl;

                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
		        
                    if (cl1 != 0) {
                        if (ptx != -1 && smt) {
                            // Pending strip after the previous run, in the truncated
                            // background/item midpoint.
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                            ptx = -1;
                        }
                        if (cl1 != cl2) {
                            rt = ((cl1 >> 16) + br);
                            gr = ((cl1 >> 8) & 255) + br;
                            bl = (cl1 & 255) + br;
                            if (rt < 0) {
                                rt = 0;
                            }
                            if (gr < 0) {
                                gr = 0;
                            }
                            if (bl < 0) {
                                bl = 0;
                            }
		                
                            int end = (brd + wd - beg);
                            ltx = (beg >> 5);
                            // Diagonal split toward the previous colour, or toward the background
                            // at row start or after a gap.
                            if (end > 64 && smt) { // hor line - use interpolation
                                gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                                oldbl = (end + 31) >> 5;
                                gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldbl, row + blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillTriangle(ltx, row, ltx + oldbl, row, ltx + oldbl, row + blk);
                                ltx += oldbl;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;
		                
                            beg += end;

                            // Marks this run's end for a strip if another opaque pixel follows.
                            ptx = ltx;
                        }
                        brd += wd;
                    } else {
                        brd += wd;
                        // A gap resets blending to the background; a pending ptx survives it.
                        beg = brd;
                        oldrt = bkrt;
                        oldgr = bkgr;
                        oldbl = bkbl;
                    }
                }
                // Closes the row's final run after any pending strip.
                if (cl2 != 0) {
                    if (ptx != -1 && smt) {
                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                        gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                        ptx = -1;
                    }
	        
                    rt = ((cl2 >> 16) + br);
                    gr = ((cl2 >> 8) & 255) + br;
                    bl = (cl2 & 255) + br;
                    if (rt < 0) {
                        rt = 0;
                    }
                    if (gr < 0) {
                        gr = 0;
                    }
                    if (bl < 0) {
                        bl = 0;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    if (end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                        oldbl = (end + 31) >> 5;
                        gfx.fillTriangle(ltx, row, ltx, row + blk, ltx + oldbl, row + blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillTriangle(ltx, row, ltx + oldbl, row, ltx + oldbl, row + blk);
                        ltx += oldbl;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }
                    oldrt = rt;
                    oldgr = gr;
                    oldbl = bl;
                }

                // Right slant in the background/item midpoint, as in the brightening branch.
                if (wtx != -1 && ltx != -1 && smt) {
                    if (ltx > wtx) {
                        if (ltx - wtx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                        }
                    }
                    if (ltx < wtx) {
                        if (wtx - ltx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                        }
                    }
                }

                // Hands this row's end to the next row for its right slant.
                wtx = ltx;
                yp += hg;
            }
        }
    }

    /**
     * Same walk as Paint_Normal_Mode_B1, with the same background-tinted slants and gap strips.
     * The only change is that a wide run starts with a solid half-pixel strip in the blended
     * colour instead of a diagonal split.
     */
    public static final void Paint_Normal_Mode_B2(Graphics gfx, int[] Item, int xp, int yp, int wd, int hg, int br, int bkrt, int bkgr, int bkbl, int bkbr) {

        int off = 0;
        xp <<= 5;
        yp <<= 5;

        int blk = (hg + 31) >> 5; // size of pixel
        boolean smt = blk > 1;
        int heigth = ItemHeightNormal - (Item.length >> 5);
        if (heigth > 1) {
            yp += hg * (heigth >> 1);
        }

        int y = ItemHeightNormal - heigth;     // number of icon rows

        int vtx = -1;
        int wtx = -1;
        int ltx = -1;
        int ptx = -1;

        int wdm = (wd + 3) >> 2;

        int rt = 0, gr = 0, bl = 0;

        // Background brightness is applied and clamped exactly as in the previous painter.
        bkrt += bkbr;
        bkgr += bkbr;
        bkbl += bkbr;

        if (bkbr > 0) {     
            if (bkrt > 255) {
                bkrt = 255;
            }
            if (bkgr > 255) {
                bkgr = 255;
            }
            if (bkbl > 255) {
                bkbl = 255;
            }
        } else {
            if (bkbr < 0) {     
                if (bkrt < 0) {
                    bkrt = 0;
                }
                if (bkgr < 0) {
                    bkgr = 0;
                }
                if (bkbl < 0) {
                    bkbl = 0;
                }
            }
        }

        if (br >= 0) {     // brighten the set of colors
            while (y-- > 0) {
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                int row = (yp >> 5);

                int x = ItemWidthNormal;
                do {
                    if (cl2 != 0) {
                        // Left slant in the background/item midpoint, limited to steps of at most
                        // wdm.
                        if (vtx != -1 && smt) {
                            rt = ((cl2 >> 16) + br);
                            gr = ((cl2 >> 8) & 255) + br;
                            bl = (cl2 & 255) + br;
                            if (rt > 255) {
                                rt = 255;
                            }
                            if (gr > 255) {
                                gr = 255;
                            }
                            if (bl > 255) {
                                bl = 255;
                            }
	                    
                            int oldbl = (brd >> 5);
                            if (vtx > oldbl) {
                                if (vtx - oldbl <= wdm) {
                                    gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                    gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                }
                            } else {
                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }
	                
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);

                beg = brd;
                ltx = -1;
                ptx = -1;

                // Each row blends its first wide run from the background.
                int oldrt = bkrt;
                int oldgr = bkgr;
                int oldbl = bkbl;

                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
                    if (cl1 != 0) {
                        // Half-pixel strip at the previous run's end, in the rounded-up
                        // background/item midpoint.
                        if (ptx != -1 && smt) {
                            gfx.setColor((bkrt + rt + 1) >> 1, (bkgr + gr + 1) >> 1, (bkbl + bl + 1) >> 1);
                            gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                            ptx = -1;
                        }
                        if (cl1 != cl2) {
                            rt = ((cl1 >> 16) + br);
                            gr = ((cl1 >> 8) & 255) + br;
                            bl = (cl1 & 255) + br;
                            if (rt > 255) {
                                rt = 255;
                            }
                            if (gr > 255) {
                                gr = 255;
                            }
                            if (bl > 255) {
                                bl = 255;
                            }
	
                            int end = (brd + wd - beg);
                            ltx = (beg >> 5);
	                  
                            // Wide run: the first (wd + 63) >> 6 screen pixels take the average
                            // with the previous colour, the rest the run colour. E.g. wd = 96 and
                            // two pixels: end 192, width (192 + 31) >> 5 = 6, strip 2, solid 4.
                            if (end > 64 && smt) { // hor line - use interpolation
                                gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                                oldbl = (end + 31) >> 5;
                                // oldrt holds the strip width and oldbl the full width. The rest
                                // is never negative, since a run of at least one pixel is at least
                                // ceil(wd / 32) wide, which is no less than the strip.
                                oldrt = (wd + 63) >> 6;
                                gfx.fillRect(ltx, row, (wd + 63) >> 6, blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillRect(ltx + oldrt, row, oldbl - oldrt, blk);
                                ltx += oldbl;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;

                            beg += end;

                            // Marks this run's end for a strip if another opaque pixel follows.
                            ptx = ltx;
                        }
                        brd += wd;
                    } else {
                        // A gap resets blending to the background; a pending ptx survives it.
                        brd += wd;
                        beg = brd;
                        oldrt = bkrt;
                        oldgr = bkgr;
                        oldbl = bkbl;
                    }
                }
                // Closes the row's last run after painting any pending strip.
                if (cl2 != 0) {
                    if (ptx != -1 && smt) {
                        gfx.setColor((bkrt + rt + 1) >> 1, (bkgr + gr + 1) >> 1, (bkbl + bl + 1) >> 1);
                        gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                        ptx = -1;
                    }
                    rt = ((cl2 >> 16) + br);
                    gr = ((cl2 >> 8) & 255) + br;
                    bl = (cl2 & 255) + br;
                    if (rt > 255) {
                        rt = 255;
                    }
                    if (gr > 255) {
                        gr = 255;
                    }
                    if (bl > 255) {
                        bl = 255;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    // Same strip-then-solid split for the final run.
                    if (end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt + 1) >> 1, (gr + oldgr + 1) >> 1, (bl + oldbl + 1) >> 1);
                        oldbl = (end + 31) >> 5;
                        oldrt = (wd + 63) >> 6;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillRect(ltx + oldrt, row, oldbl - oldrt, blk);
                        ltx += oldbl;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }

                    oldrt = rt;
                    oldgr = gr;
                    oldbl = bl;
                }

                // Right slant in the background/item midpoint, using the last run's colour.
                if (wtx != -1 && ltx != -1 && smt) {
                    if (ltx > wtx) {
                        if (ltx - wtx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                        }
                    }
                    if (ltx < wtx) {
                        if (wtx - ltx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                        }
                    }
                }

                wtx = ltx;
                yp += hg;
            }
        } else {
            // Darkening branch: clamping at 0 and truncated averages, otherwise the same steps.
            while (y-- > 0) {
                int brd = xp;
                int beg = xp;
                int cl2 = Item[off++];
                int row = (yp >> 5);

                int x = ItemWidthNormal;
                do {
                    if (cl2 != 0) {
                        if (vtx != -1 && smt) {
                            rt = ((cl2 >> 16) + br);
                            gr = ((cl2 >> 8) & 255) + br;
                            bl = (cl2 & 255) + br;
                            if (rt < 0) {
                                rt = 0;
                            }
                            if (gr < 0) {
                                gr = 0;
                            }
                            if (bl < 0) {
                                bl = 0;
                            }
	                    
                            int oldbl = (brd >> 5);
                            if (vtx > oldbl) {
                                if (vtx - oldbl <= wdm) {
                                    gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                    gfx.fillTriangle(vtx, row - blk, oldbl, row, vtx, row);
                                }
                            } else {
                                if (vtx < oldbl) {
                                    if (oldbl - vtx <= wdm) {
                                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                                        gfx.fillTriangle(vtx, row, oldbl, row, oldbl, row + blk);
                                    }
                                }
                            }
                        }
	                
                        vtx = (brd >> 5);
                        break;
                    }
                    cl2 = Item[off++];
                    brd += wd;
                } while (--x > 1);

                beg = brd;
                ltx = -1;
                ptx = -1;
                // Blending starts from the background on each row.
                int oldrt = bkrt;
                int oldgr = bkgr;
                int oldbl = bkbl;

                while (--x > 0) {
                    int cl1 = cl2;
                    cl2 = Item[off++];
		        
                    if (cl1 != 0) {
                        // Pending strip after the previous run, in the truncated background/item
                        // midpoint.
                        if (ptx != -1 && smt) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                            ptx = -1;
                        }
                        if (cl1 != cl2) {
                            rt = ((cl1 >> 16) + br);
                            gr = ((cl1 >> 8) & 255) + br;
                            bl = (cl1 & 255) + br;
                            if (rt < 0) {
                                rt = 0;
                            }
                            if (gr < 0) {
                                gr = 0;
                            }
                            if (bl < 0) {
                                bl = 0;
                            }
		                
                            int end = (brd + wd - beg);
                            ltx = (beg >> 5);
                            // Solid strip in the truncated average, then the run colour for the
                            // rest of the width.
                            if (end > 64 && smt) { // hor line - use interpolation
                                gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                                oldbl = (end + 31) >> 5;
                                oldrt = (wd + 63) >> 6;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                gfx.setColor(rt, gr, bl);
                                gfx.fillRect(ltx + oldrt, row, oldbl - oldrt, blk);
                                ltx += oldbl;
                            } else {   
                                gfx.setColor(rt, gr, bl);
                                oldrt = (end + 31) >> 5;
                                gfx.fillRect(ltx, row, oldrt, blk);
                                ltx += oldrt;
                            }
                            oldrt = rt;
                            oldgr = gr;
                            oldbl = bl;
		                
                            beg += end;

                            // Marks this run's end for a possible strip.
                            ptx = ltx;
                        }
                        brd += wd;
                    } else {	
                        brd += wd;
                        beg = brd;
                        oldrt = bkrt;
                        oldgr = bkgr;
                        oldbl = bkbl;
                    }
                }
                // Closes the row's final run after any pending strip.
                if (cl2 != 0) {
                    if (ptx != -1 && smt) {
                        gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                        gfx.fillRect(ptx, row, (wd + 63) >> 6, blk);
                        ptx = -1;
                    }
	        
                    rt = ((cl2 >> 16) + br);
                    gr = ((cl2 >> 8) & 255) + br;
                    bl = (cl2 & 255) + br;
                    if (rt < 0) {
                        rt = 0;
                    }
                    if (gr < 0) {
                        gr = 0;
                    }
                    if (bl < 0) {
                        bl = 0;
                    }

                    int end = (brd + wd - beg);
                    ltx = (beg >> 5);
                    // Same strip-then-solid split for the last run.
                    if (end > 64 && smt) { // hor line - use interpolation
                        gfx.setColor((rt + oldrt) >> 1, (gr + oldgr) >> 1, (bl + oldbl) >> 1);
                        oldbl = (end + 31) >> 5;
                        oldrt = (wd + 63) >> 6;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        gfx.setColor(rt, gr, bl);
                        gfx.fillRect(ltx + oldrt, row, oldbl - oldrt, blk);
                        ltx += oldbl;
                    } else {   
                        gfx.setColor(rt, gr, bl);
                        oldrt = (end + 31) >> 5;
                        gfx.fillRect(ltx, row, oldrt, blk);
                        ltx += oldrt;
                    }
                    oldrt = rt;
                    oldgr = gr;
                    oldbl = bl;
                }

                // Right slant, limited to steps of at most wdm.
                if (wtx != -1 && ltx != -1 && smt) {
                    if (ltx > wtx) {
                        if (ltx - wtx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(wtx, row, wtx, row - blk, ltx, row);
                        }
                    }
                    if (ltx < wtx) {
                        if (wtx - ltx <= wdm) {
                            gfx.setColor((bkrt + rt) >> 1, (bkgr + gr) >> 1, (bkbl + bl) >> 1);
                            gfx.fillTriangle(ltx, row, wtx, row, ltx, row + blk);
                        }
                    }
                }

                // The next row compares its right end with this one.
                wtx = ltx;
                yp += hg;
            }
        }
    }

}
