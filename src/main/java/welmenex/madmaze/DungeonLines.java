/*
 * Draws dungeon walls as fans of green lines whose shades come from a cycling table, then overlays
 * black padding bands and grey frame lines. PaintFront fills the wall's own rectangle, while
 * PaintWallLeft and PaintWallRight first work out the far edge one depth step away from the
 * inherited perspective values and fan lines between near and far edges. All three share GrnIndex,
 * which is advanced once per painted fan so the shades shift between frames, and a timer that
 * flips Visibility; while hidden, the fans are skipped but padding and frame are still drawn.
 */
package welmenex.madmaze;

public final class DungeonLines extends DungeonCube {

    /*
       Hardcoded pseudo-random green intensities, used for the flickering
       line effect and for the visibility timer.
    */
    static final short[] GrnRndTble = {
        0xFF, 0x64, 0x1E, 0x19, 4, 0x7C, 0xF, 0xA8,
        0xC8, 0xD3, 0x68, 0x2C, 0xC8, 0x0F, 0x4A, 0x55,
        0x82, 0xB4, 0xDC, 0x6B, 0x18, 0xD0, 0xC, 0xE6,
        5, 0x2D, 0xD3, 0xBB, 0x96, 9, 0x25, 0x28,
        0x32, 0x3C, 0x46, 40, 20, 50, 240
    };
    /**
     * Starting table entry for the next fan; it wraps at length - 1, so it stays in 0 to 37 for
     * the 39-entry table. It also picks the length of the next visibility period.
     */
    short GrnIndex = 0;
    /**
     * Absolute time in milliseconds at which CheckVisibility next flips Visibility.
     */
    long VisTimer;
    boolean Visibility = true; // Initial state of visibility


    /**
     * With GrnIndex still 0, the first period is 0xFF << 4 = 4080 ms of visibility.
     */
    public DungeonLines() {
        SetVisibilityTimer();
    }


    /**
     * Clamping each step to at least 1 matters: a step of 0 would never move the loop variables
     * toward their bounds.
     */
    void PaintFront(int lftcube, int rgtcube) {
        if (CheckVisibility()) {
            int dw = WallWidth >> 5;
            if (dw < 1) {
                dw = 1;
            }
            int dh = WallHeight >> 5;
            if (dh < 1) {
                dh = 1;
            }

            int lpos = LeftPos;
            int dpos = LeftPos + WallWidth;
            int bpos = TopPos;
            int nn = TopPos + WallHeight;
            int idx = GrnIndex;

            // draw from left corner, to descending right edge
            while (bpos < nn) {
                // Scales the table shade by ShapeBrightness / 256 and packs it into the green
                // channel only; entry 0xFF at brightness 128 gives green 127.
                GfxObj.setColor(0, (GrnRndTble[idx++] * ShapeBrightness) >> 8, 0);
                // Fan from the top-left corner to points walking down the right edge in dh steps.
                GfxObj.drawLine(LeftPos, TopPos, dpos, bpos);
                bpos += dh;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }

            bpos = TopPos + WallHeight;
            idx = GrnIndex;

            // Second half of the fan: same corner to points walking left along the bottom edge in
            // dw steps.
            while (dpos > lpos) {
                GfxObj.setColor(0, (GrnRndTble[idx++] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(LeftPos, TopPos, dpos, bpos);
                dpos -= dw;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }

            // draw from right corner, to descending left edge
            lpos = LeftPos;
            dpos = LeftPos + WallWidth;
            bpos = TopPos;

            idx = GrnIndex;
            while (bpos < nn) {
                GfxObj.setColor(0, (GrnRndTble[idx++] * ShapeBrightness) >> 8, 0);
                // Mirror fan from the top-right corner, first down the left edge, then rightward
                // along the bottom.
                GfxObj.drawLine(dpos, TopPos, lpos, bpos);
                bpos += dh;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }
            bpos = TopPos + WallHeight;
            idx = GrnIndex;
            while (lpos < dpos) {
                GfxObj.setColor(0, (GrnRndTble[idx++] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(dpos, TopPos, lpos, bpos);
                lpos += dw;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }

            // Advances once per frame, not per line, so every fan in this call starts from the
            // same entry and the pattern rotates by one on the next call.
            GrnIndex++;
            if (GrnIndex >= GrnRndTble.length - 1) {
                GrnIndex = 0;
            }
        }

        // draw padding area
        GfxObj.setColor(0);
        // Padding is one sixteenth of the wall size, at least 2 pixels; the black bands cover the
        // ends of the fan lines.
        int dw = WallWidth >> 4;
        if (dw < 2) {
            dw = 2;
        }
        int dh = WallHeight >> 4;
        if (dh < 2) {
            dh = 2;
        }
        GfxObj.fillRect(LeftPos, TopPos, dw, WallHeight); // left
        GfxObj.fillRect(LeftPos + WallWidth - dw, TopPos, dw, WallHeight); // right
        GfxObj.fillRect(LeftPos, TopPos, WallWidth, dh); // top
        GfxObj.fillRect(LeftPos, TopPos + WallHeight - dh, WallWidth, dh); // bottom
        // draw frame
        int b = (192 * ShapeBrightness) >> 8;
        GfxObj.setColor((b << 16) + (b << 8) + b);
        GfxObj.drawRect(LeftPos + dw, TopPos + dh, WallWidth - (dw << 1), WallHeight - (dh << 1));
    }


    void PaintWallLeft() {

        int lpos = LeftPos;
        int tpos = TopPos;
        int idx;

        // recalculate dimensions for frame ahead
        int vzoom = (yp - 1) * DungeonCube.Perspective;
        int pfactor = 100 - (yp * DungeonCube.ViewThrought);
        int twidth = DungeonCube.Width + ((DungeonCube.Width * vzoom) / pfactor);
        int theight = DungeonCube.Height + ((DungeonCube.Height * vzoom) / pfactor);

        // Centres a row of MaxVisible cells of width twidth, then moves to the x one cell plus xp
        // cells in; e.g. Width 200, twidth 40, MaxVisible 5 gives 0 + 40 + 40·xp.
        int miny = ((DungeonCube.Width - (twidth * MaxVisible)) >> 1) + twidth + (xp * twidth);

        // Top of the far rectangle, centred vertically.
        int bpos = (DungeonCube.Height - theight) >> 1;

        if (CheckVisibility()) {
            int dw = twidth >> 5;
            if (dw < 1) {
                dw = 1;
            }
            int dh = theight >> 5;
            if (dh < 1) {
                dh = 1;
            }
            int zh = theight >> 5; // row step while walking along the edge

            // draw from near top corner, to the far edge
            int dpos = miny;
            int ypos = bpos;
            int nn = bpos + theight;
            idx = GrnIndex;
            while (ypos < nn) {
                // Shifting by 9 instead of 8 draws this fan at half intensity.
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 9, 0);
                GfxObj.drawLine(lpos, tpos, dpos, ypos);
                ypos += dh;
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }

            idx = GrnIndex;
            // Backs ypos up from its overshoot past the far bottom corner before walking dpos
            // toward the near edge while ypos descends by zh.
            ypos -= dh + (dh >> 1);
            while (dpos < lpos) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(lpos, tpos, dpos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                dpos += dw;
                ypos += zh;
            }

            // draw from far top corner, to the near edge
            int npos = lpos;
            dpos = miny;
            ypos = tpos;
            // Stops dh short of the wall bottom so the lines end inside the black band painted
            // later.
            nn = TopPos + WallHeight - dh;
            idx = GrnIndex;
            while (ypos < nn) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(dpos, bpos, npos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                ypos += dh;
            }
            idx = GrnIndex;
            ypos -= dh + (dh >> 1);
            while (npos > dpos) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 9, 0);
                GfxObj.drawLine(dpos, bpos, npos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                npos -= dw;
                ypos -= zh;
            }

            GrnIndex++;
            if (GrnIndex >= GrnRndTble.length - 1) {
                GrnIndex = 0;
            }
        }

        // draw frame (socket) indicators
        int dw = WallWidth >> 5;
        if (dw < 2) {
            dw = 2;
        }
        int dh = WallHeight >> 4;
        if (dh < 2) {
            dh = 2;
        }
        int b = (192 * ShapeBrightness) >> 8;
        GfxObj.setColor((b << 16) + (b << 8) + b);
        // Grey marker lines just inside the far edge (miny + dw) and just inside the near edge
        // (lpos - dw - 1).
        GfxObj.drawLine(miny + dw, bpos, miny + dw, bpos + theight); // far right
        GfxObj.drawLine(lpos - dw - 1, tpos + dh + 1, lpos - dw - 1, tpos + WallHeight - dh - 1); // closest left

        // close the frame (socket)
        GfxObj.setColor(0);
        int ww = dh;
        // Runs dh times; tpos and bpos rise by one each pass, so both the top line and the bottom
        // line (which also uses tpos) sweep out black bands dh pixels thick.
        while (ww-- > 0) {
            GfxObj.drawLine(lpos, tpos + WallHeight - dh, miny, bpos + theight - dh);
            GfxObj.drawLine(lpos, tpos++, miny, bpos++);
        }
        // then paint the front, for area inside...
        b = (192 * ShapeBrightness) >> 8;
        GfxObj.setColor((b << 16) + (b << 8) + b);
        // tpos already includes +dh here, so this grey line lies on the inner edge of the bottom
        // band and the next one just below the top band.
        GfxObj.drawLine(lpos, tpos + WallHeight - (dh << 1), miny, bpos + theight - (dh << 1));

        // paint border lines for the 'padding' area
        GfxObj.drawLine(lpos, tpos, miny, bpos);


        // finaly, close the padding area by painting them...
        {
            // Undoes the dh added by the band loop so the fills use the original corners.
            tpos -= dh;
            bpos -= dh;
            GfxObj.setColor(0);
            GfxObj.fillRect(miny, bpos, dw, theight); // far right side
            GfxObj.fillRect(lpos - dw, tpos + dh, dw, WallHeight - (dh << 1)); // closest left side
        }
    }


    void PaintWallRight() {

        int lpos = LeftPos + WallWidth;
        int tpos = TopPos;
        int idx;

        // recalculate dimensions for frame ahead
        int vzoom = (yp - 1) * DungeonCube.Perspective;
        int pfactor = 100 - (yp * DungeonCube.ViewThrought);
        int twidth = DungeonCube.Width + ((DungeonCube.Width * vzoom) / pfactor);
        int theight = DungeonCube.Height + ((DungeonCube.Height * vzoom) / pfactor);

        // One cell width further right than the left-wall formula, so miny is the far edge on the
        // right-hand side of the same column.
        int miny = ((DungeonCube.Width - (twidth * MaxVisible)) >> 1) + (twidth + ((xp + 1) * twidth));

        int bpos = (DungeonCube.Height - theight) >> 1;

        if (CheckVisibility()) {
            int dw = twidth >> 5;
            if (dw < 1) {
                dw = 1;
            }
            int dh = theight >> 5;
            if (dh < 1) {
                dh = 1;
            }
            int zh = theight >> 5; // row step while walking along the edge

            // draw from near top corner, to the far edge
            int dpos = miny;
            int ypos = bpos;
            int nn = bpos + theight;
            idx = GrnIndex;
            while (ypos < nn) { // draw line area border
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(lpos, tpos, dpos, ypos);
                ypos += dh;
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
            }

            idx = GrnIndex;
            ypos -= dh + (dh >> 1);
            // Here miny lies right of lpos, so dpos walks left toward the near edge, the reverse
            // of PaintWallLeft.
            while (dpos > lpos) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(lpos, tpos, dpos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                dpos -= dw;
                ypos += zh;
            }


            // draw from far top corner, to the near edge
            int npos = lpos;
            dpos = miny;
            ypos = tpos;
            nn = TopPos + WallHeight - dh;
            idx = GrnIndex;
            while (ypos < nn) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(dpos, bpos, npos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                ypos += dh;
            }
            idx = GrnIndex;
            ypos -= dh + (dh >> 1);
            // npos walks right from the near edge toward the far one while ypos climbs by zh.
            while (npos < dpos) {
                GfxObj.setColor(0, (GrnRndTble[idx] * ShapeBrightness) >> 8, 0);
                GfxObj.drawLine(dpos, bpos, npos, ypos);
                idx++;
                if (idx >= GrnRndTble.length) {
                    idx = 0;
                }
                npos += dw;
                ypos -= zh;
            }

            GrnIndex++;
            if (GrnIndex >= GrnRndTble.length - 1) {
                GrnIndex = 0;
            }
        }

        // draw frame (socket) indicators
        int dw = WallWidth >> 5;
        if (dw < 2) {
            dw = 2;
        }
        int dh = WallHeight >> 4;
        if (dh < 2) {
            dh = 2;
        }
        int b = (192 * ShapeBrightness) >> 8;
        GfxObj.setColor((b << 16) + (b << 8) + b);
        // Grey marker lines just inside the far edge (miny - dw) and just outside the near edge
        // (lpos + dw).
        GfxObj.drawLine(miny - dw, bpos, miny - dw, bpos + theight); // far right
        GfxObj.drawLine(lpos + dw, tpos + dh + 1, lpos + dw, tpos + WallHeight - dh - 1); // closest right


        // close the frame (socket)
        GfxObj.setColor(0);
        int ww = dh;
        while (ww-- > 0) {
            GfxObj.drawLine(lpos, tpos + WallHeight - dh, miny, bpos + theight - dh);
            GfxObj.drawLine(lpos, tpos++, miny, bpos++);
        }
        // then paint the front, for area inside...
        b = (192 * ShapeBrightness) >> 8;
        GfxObj.setColor((b << 16) + (b << 8) + b);
        GfxObj.drawLine(lpos, tpos + WallHeight - (dh << 1), miny, bpos + theight - (dh << 1));
        // paint border lines for the 'padding' area
        GfxObj.drawLine(lpos, tpos, miny, bpos);


        // finaly, close the padding area by painting them...
        {
            tpos -= dh; // rewind previous adding...
            bpos -= dh;

            GfxObj.setColor(0);
            // Black strips over the far edge and over the near edge, starting half a band down and
            // spanning WallHeight - dh.
            GfxObj.fillRect(miny - dw + 1, bpos, dw, theight); // far right side
            GfxObj.fillRect(lpos, tpos + (dh >> 1), dw, WallHeight - dh); // closest side
        }
    }


    /**
     * Checking timer and reverse the Visibility value, if timer is due.
     * @return current visibility state.
     */
    private final boolean CheckVisibility() {
        // Compares by subtracting, so the check reads as remaining time below zero. Once due, the
        // state flips and a new period starts.
        if ((VisTimer - System.currentTimeMillis()) < 0) {
            Visibility = !Visibility; // reverse visibility...
            SetVisibilityTimer();
        }
        return Visibility;
    }


    private final void SetVisibilityTimer() {
        // Period is the table entry times 16 ms: entry 4 gives 64 ms, entry 0xFF gives 4080 ms.
        // GrnIndex only moves while fans are drawn, so a hidden period leaves the index as it was.
        VisTimer = System.currentTimeMillis() + (GrnRndTble[GrnIndex] << 4);
    }


    /**
     * Returns the stored state without checking the timer, so it can lag until the next paint call
     * runs CheckVisibility.
     */
    public final boolean Is_Visible() {
        return Visibility;
    }
}
