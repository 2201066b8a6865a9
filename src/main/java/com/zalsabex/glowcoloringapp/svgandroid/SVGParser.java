/*
 * Turns SVG path data into an android.graphics.Path in one pass with PathReader. Each loop reads
 * an optional command letter, then that command's numbers, and appends the segment. The current
 * point, the subpath start and the last control point carry across commands, which relative
 * coordinates, Z and the smooth S and T reflections rely on. Numbers with no new letter repeat the
 * previous command. Parsing stops at the end of the data, at a letter it does not handle, or at
 * numbers after Z.
 */
package com.zalsabex.glowcoloringapp.svgandroid;

import android.graphics.Path;

public class SVGParser {

    /**
     * Builds the Path of SVG path data (M L H V C S Q T Z, absolute and relative).
     * The caller adds the zoom offsets itself.
     */
    public static Path doPath(String s, int left, int top) {
        Path p = new Path();
        PathReader ph = new PathReader(s);
        char cmd = 0;
        char prevCmd = 0;
        float x = 0, y = 0;
        float startX = 0, startY = 0;
        float ctrlX = 0, ctrlY = 0;
        // skip passes over spaces and commas, and the loop ends once the data runs out.
        while (ph.skip()) {
            if (Character.isLetter(ph.peek())) {
                cmd = ph.next();
            } else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
                break;
            }
            boolean rel = Character.isLowerCase(cmd);
            // Lowercase commands add the current point: from (10,10), "l 5 0" goes to (15,10).
            float ox = rel ? x : 0;
            float oy = rel ? y : 0;
            char up = Character.toUpperCase(cmd);
            switch (up) {
                case 'M':
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.moveTo(x, y);
                    // The subpath start is kept for Z to return to.
                    startX = x;
                    startY = y;
                    // further pairs after a moveto are linetos
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.lineTo(x, y);
                    break;
                case 'H':
                    // H changes only x and keeps the current y, and V does the reverse.
                    x = ox + ph.nextFloat();
                    p.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + ph.nextFloat();
                    p.lineTo(x, y);
                    break;
                case 'C': {
                    float x1 = ox + ph.nextFloat();
                    float y1 = oy + ph.nextFloat();
                    ctrlX = ox + ph.nextFloat();
                    // The second control point is saved because a following S reflects it.
                    ctrlY = oy + ph.nextFloat();
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'S': {
                    // After a curve ending at (10,10) with its second control point at (8,6), the
                    // first control point becomes (12,14); after any other command it is the
                    // current point.
                    float x1 = prevCmd == 'C' || prevCmd == 'S' ? 2 * x - ctrlX : x;
                    float y1 = prevCmd == 'C' || prevCmd == 'S' ? 2 * y - ctrlY : y;
                    ctrlX = ox + ph.nextFloat();
                    ctrlY = oy + ph.nextFloat();
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                    break;
                }
                case 'Q':
                    ctrlX = ox + ph.nextFloat();
                    ctrlY = oy + ph.nextFloat();
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'T':
                    // After a Q with its control at (5,0) ending at (10,10), the new control is
                    // (15,20). It is saved, so a chain of T commands keeps reflecting.
                    ctrlX = prevCmd == 'Q' || prevCmd == 'T' ? 2 * x - ctrlX : x;
                    ctrlY = prevCmd == 'Q' || prevCmd == 'T' ? 2 * y - ctrlY : y;
                    x = ox + ph.nextFloat();
                    y = oy + ph.nextFloat();
                    p.quadTo(ctrlX, ctrlY, x, y);
                    break;
                case 'Z':
                    p.close();
                    // Closing moves the current point back to the subpath start, so the next
                    // relative command measures from there.
                    x = startX;
                    y = startY;
                    break;
                default:
                    // Any other letter, such as an arc, ends the parse and returns the path built
                    // so far.
                    return p;
            }
            // The uppercase form is saved, so relative and absolute curves both count for the S
            // and T checks.
            prevCmd = up;
        }
        return p;
    }

    // reads commands and numbers of path data: separators are spaces, commas, or the sign or dot of the next number
    private static class PathReader {
        final String s;
        final int n;
        int pos = 0;

        PathReader(String s) {
            this.s = s;
            this.n = s.length();
        }

        boolean skip() {
            // Only whitespace and commas are skipped here; signs and dots are left for nextFloat.
            while (pos < n && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                pos++;
            }
            return pos < n;
        }

        char peek() {
            // Call only after skip has returned true, or charAt throws.
            return s.charAt(pos);
        }

        char next() {
            return s.charAt(pos++);
        }

        /**
         * Reads an optional sign, digits with at most one dot, and an optional exponent. "10-5"
         * reads as 10 then -5, ".5.5" reads as 0.5 then 0.5, and "-1.5e-3" reads as -0.0015.
         */
        float nextFloat() {
            skip();
            int start = pos;
            if (pos < n && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                pos++;
            }
            boolean dot = false;
            while (pos < n) {
                char c = s.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else {
                    break;
                }
            }
            // An e is taken as an exponent only when digits follow it, with an optional sign
            // between.
            if (pos < n && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                int e = pos + 1;
                if (e < n && (s.charAt(e) == '+' || s.charAt(e) == '-')) {
                    e++;
                }
                if (e < n && Character.isDigit(s.charAt(e))) {
                    pos = e;
                    while (pos < n && Character.isDigit(s.charAt(pos))) {
                        pos++;
                    }
                }
            }
            // When no number stands at pos, such as a command letter where a coordinate belongs or
            // the end of the data, the substring is empty and parseFloat throws
            // NumberFormatException.
            return Float.parseFloat(s.substring(start, pos));
        }
    }
}
