/*
 * Draws the ad screens' boxes, wrapped text and a full-screen opening/closing effect as static
 * helpers around a caller-supplied Graphics. Every box, fill and timed method checks
 * ADActivity.screen_widht and sends the work to ADView240, ADView854 or ADView800 for widths 240,
 * 854 and 800, and to ADView for any other width. The timed methods read a named counter through
 * checkStart and getTime and return true once it has run out, so callers redraw them every frame
 * until then. The animated drawStrWithRect grows a frame with drawOpenRect and only draws the
 * finished box and its text after that returns true.
 */
package com.xz.ad;

import android.graphics.Bitmap;

public class ADUI {

    /**
     * Set by the constructor on every instantiation; the drawing methods shown here choose their
     * own fonts and do not read it.
     */
    public static Font s_font;

    public ADUI(){
        s_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 16);
    }

    //绘制带方框的字符
    public static void drawStrWithRect(Graphics g, String str, int strcolor, int rectx, int recty, int strnuminrow){
        // The box is exactly strnuminrow characters wide; strnuminrow must be non-zero or the
        // modulo below throws.
        int strw = (strnuminrow) * (ADActivity.STR_W);
        byte b = 0;
        // Adds a row for leftover characters: 10 characters at 4 per row give 10/4 = 2 full rows
        // plus 1, so 3 rows.
        if(str.length()%strnuminrow!=0) b = 1;
        int strh = (str.length()/strnuminrow + b) * (ADActivity.STR_W + ADActivity.UI_STR_OFFH);
        // The frame is padded by UI_RECT_FOUROFF in both directions around the text area.
        drawTriRect(g, rectx, recty, strw+ADActivity.UI_RECT_FOUROFF, strh+ADActivity.UI_RECT_FOUROFF);
        // Arguments go in drawStaticStr's order, with y before x, and anchor 20 keeps x at the
        // left inset. drawStaticStr works out its own row length from the width as
        // (endx-startx)/(STR_W-1), so for long rows it can fit more characters than strnuminrow.
        drawStaticStr(g, str, strcolor, recty + ADActivity.UI_RECT_OFF + 10, rectx+ADActivity.UI_RECT_DOUBLEOFF,
                rectx+ADActivity.UI_RECT_DOUBLEOFF+strw, 20);
    }

    //绘制带方框的字符
    public static void drawStrWithRect(Graphics g, String str, int strcolor, int rectx, int recty, int strnuminrow, int tweens, int countname, int endtime){
        // Same size arithmetic as the static version, so the growing frame ends at the final box
        // size.
        int strw = (strnuminrow) * (ADActivity.STR_W);
        byte b = 0;
        if(str.length()%strnuminrow!=0) b = 1;
        int strh = (str.length()/strnuminrow + b) * (ADActivity.STR_W + ADActivity.UI_STR_OFFH);
        // Returns false before the counter starts and while the frame is still growing;
        // drawOpenRect draws the partial frame itself.
        boolean openend = drawOpenRect(g, rectx, recty, strw+ADActivity.UI_RECT_FOUROFF, strh+ADActivity.UI_RECT_FOUROFF, countname, endtime, tweens);
        // Text is drawn only after the opening ends, so it never sits over a half-grown frame.
        if(openend){//绘画文字
            drawStrWithRect(g, str, strcolor, rectx, recty, strnuminrow);
        }
    }

    public static void drawStaticStr(Graphics g, String str, int strcolor, int recty){
        // Spans the full screen width with anchor 17, which drawStaticStr turns into centring on
        // the screen's midpoint.
        drawStaticStr(g, str, strcolor, recty, 0, ADActivity.SCREEN_WIDTH, 17);
    }

    public static void drawStaticStr(Graphics g, String str, int strcolor, int rectx, int recty){
        // Text runs from rectx to the right edge of the screen with anchor 20, so lines start at
        // rectx.
        drawStaticStr(g, str, strcolor, recty, rectx, ADActivity.SCREEN_WIDTH, 20);
    }
    /**
     * Breaks the string by character count, not by measured width, and draws one line per row
     * going down.
     */
    public static void drawStaticStr(Graphics g, String str, int color, int starty, int startx, int endx, int anthor){
        //绘画静态字体+换行
        int strw = ADActivity.STR_W;
        // Characters per line come from the width divided by STR_W-1; for example, 240 pixels with
        // STR_W of 16 give 16. A span narrower than STR_W-1 gives 0, and the division on the next
        // line then throws.
        short strnuminrow = (short)((endx-startx)/(strw-1));
        int len = str.length();
        //y方向个数
        short yoff = (short)(len/strnuminrow);
        String temps;
        // The font is chosen here on every call, 22 for screens 800 or wider and 16 otherwise,
        // replacing whatever font g had.
        if(ADActivity.screen_widht>=800){
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 22));
        }else{
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 16));
        }
        g.setColor(color);

        // For anchor 17, x becomes the midpoint of the span: startx 0 and endx 240 give 120.
        if(anthor == 17){
            startx = (endx+startx)>>1;
        }
        // Each full line is a strnuminrow-character slice, placed STR_W pixels below the one
        // before.
        for(int i=0; i<yoff; i++){
            temps = str.substring(i*strnuminrow, (i+1)*strnuminrow);
            g.drawString(temps, startx, starty+i*strw, anthor);
        }
        byte islast = 0;
        if(len%strnuminrow!=0) islast = 1;
        if(islast==1){//最后一行
            temps = str.substring(yoff*strnuminrow, len);
            g.drawString(temps, startx, starty+yoff*strw, anthor);
        }
    }

    /**
     * Centres the text by assuming each character is STR_W wide. For example, 6 characters with
     * STR_W of 16 and a half width of 120 give x = 120-3*16 = 72. It draws on one line with anchor
     * 4.
     */
    public static void drawStr(Graphics g, String str, int strcolor, int recty){
        int strw = str.length()>>1;
        int strh = ADActivity.STR_W;
        int strx = ADActivity.SCREEN_WIDTH_HALF - strw * strh;
        g.setColor(strcolor);
        g.drawString(str, strx, recty, 4);
    }

    /**
     * Grows a tri-border frame over endtime ticks of counter countname. It returns false before
     * the counter starts and while growing, and true once the time check reports the counter has
     * run out.
     */
    public static boolean drawOpenRect(Graphics g, int rectx, int recty, int rectwidth, int rectheight,
                                       int countname, int endtime, int tweens){
        int wnow = rectwidth;
        int hnow = rectheight;
        boolean openend = false;
        // The four branches below share the same logic and differ only in which view class holds
        // the counter and draws the frame.
        if(ADActivity.screen_widht==240){
            if(!ADView240.checkStart(countname))
                return openend;

            if(ADView240.getTime(countname, endtime) || !ADView240.checkStart(countname)){
                openend = true;
            }else{
                // tweens 1 grows the width and tweens 0 the height; any other value draws at full
                // size. Multiplying before dividing keeps the integer result from dropping to 0:
                // width 200 at tick 30 of 120 gives 200*30/120 = 50.
                if(tweens==1)
                    wnow = rectwidth * ADView240.getTime(countname)/endtime;
                if(tweens==0)
                    hnow = rectheight * ADView240.getTime(countname)/endtime;
                drawTriRect(g, rectx, recty, wnow, hnow);
            }
        }else if(ADActivity.screen_widht==854){
            if(!ADView854.checkStart(countname))
                return openend;

            if(ADView854.getTime(countname, endtime) || !ADView854.checkStart(countname)){
                openend = true;
            }else{
                if(tweens==1)
                    wnow = rectwidth * ADView854.getTime(countname)/endtime;
                if(tweens==0)
                    hnow = rectheight * ADView854.getTime(countname)/endtime;
                drawTriRect(g, rectx, recty, wnow, hnow);
            }
        }else if(ADActivity.screen_widht==800){
            if(!ADView800.checkStart(countname))
                return openend;

            if(ADView800.getTime(countname, endtime) || !ADView800.checkStart(countname)){
                openend = true;
            }else{
                if(tweens==1)
                    wnow = rectwidth * ADView800.getTime(countname)/endtime;
                if(tweens==0)
                    hnow = rectheight * ADView800.getTime(countname)/endtime;
                drawTriRect(g, rectx, recty, wnow, hnow);
            }
        }
        else{
            if(!ADView.checkStart(countname))
                return openend;

            if(ADView.getTime(countname, endtime) || !ADView.checkStart(countname)){
                openend = true;
            }else{
                if(tweens==1)
                    wnow = rectwidth * ADView.getTime(countname)/endtime;
                if(tweens==0)
                    hnow = rectheight * ADView.getTime(countname)/endtime;
                drawTriRect(g, rectx, recty, wnow, hnow);
            }
        }
        // False covers both a counter that has not started and a frame still being drawn at
        // partial size.
        return openend;
    }
    //绘制双层填充矩形
    public static void fillDoubleRect(Graphics g, int x, int y, int width, int height){
        // The background fill covers the whole area first and the foreground is then painted over
        // it. The foreground is shifted in by UI_RECT_OFF and shrunk by UI_RECT_DOUBLEOFF, so the
        // background stays visible as a border.
        if(ADActivity.screen_widht==240){
            ADView240.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView240.t_FillRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else if(ADActivity.screen_widht==854){
            ADView854.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView854.t_FillRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else if(ADActivity.screen_widht==800){
            ADView800.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView800.t_FillRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else{
            ADView.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView.t_FillRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }
    }
    //绘制圆角双层填充矩形
    public static void fillDoubleRDRect(Graphics g, int x, int y, int width, int height){
        // Same two-layer layout as fillDoubleRect, but using rounded-corner fills.
        if(ADActivity.screen_widht==240){
            ADView240.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView240.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else if(ADActivity.screen_widht==854){
            ADView854.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView854.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else if(ADActivity.screen_widht==800){
            ADView800.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView800.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }else{
            ADView.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView.t_FillRdRect(g, ADActivity.UI_RECT_COLOR_FG, x + ADActivity.UI_RECT_OFF,
                    y + ADActivity.UI_RECT_OFF, width - ADActivity.UI_RECT_DOUBLEOFF, height - ADActivity.UI_RECT_DOUBLEOFF);
        }
    }
    //绘制带三层边框的填充矩形
    public static void drawTriRect(Graphics g, int x, int y, int width, int height){
        // After the background fill, the three outlines each step 1 pixel inward and 2 pixels
        // smaller. For width 100 they are drawn at widths 99, 97 and 95: the outer one black and
        // the two inner ones in the foreground colour.
        if(ADActivity.screen_widht==240){
            ADView240.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView240.t_DrawRect(g, 0xff000000, x, y, width-1, height-1);
            ADView240.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 1, y + 1, width - 3, height - 3);
            ADView240.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 2, y + 2, width - 5, height - 5);
        }else if(ADActivity.screen_widht==854){
            ADView854.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView854.t_DrawRect(g, 0xff000000, x, y, width-1, height-1);
            ADView854.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 1, y + 1, width - 3, height - 3);
            ADView854.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 2, y + 2, width - 5, height - 5);
        }else if(ADActivity.screen_widht==800){
            ADView800.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView800.t_DrawRect(g, 0xff000000, x, y, width-1, height-1);
            ADView800.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 1, y + 1, width - 3, height - 3);
            ADView800.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 2, y + 2, width - 5, height - 5);
        }else{
            ADView.t_FillRect(g, ADActivity.UI_RECT_COLOR_BG, x, y, width, height);
            ADView.t_DrawRect(g, 0xff000000, x, y, width-1, height-1);
            ADView.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 1, y + 1, width - 3, height - 3);
            ADView.t_DrawRect(g, ADActivity.UI_RECT_COLOR_FG, x + 2, y + 2, width - 5, height - 5);
        }
    }

    /**
     * Animates two black bars, one from the top and one from the bottom. With isgood true they
     * shrink from half the screen height to nothing; otherwise they grow until they meet in the
     * middle. A bitmap, if given, is split in half and carried on the bars' inner edges. Returns
     * true only once UI_SCREEN_OPEN_TIME has passed.
     */
    public static boolean drawOpenScreen(Graphics g, Bitmap bmp, int countname, boolean isgood){//是否开场打开效果
        int h = 0;
        // Resets the clip each call because the image drawing below narrows it. When an image is
        // drawn, the clip is left on the lower image half when the method returns.
        g.setClip(0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT);
        if(ADActivity.screen_widht==240){
            if(!ADView240.checkStart(countname))
                return false;
            boolean isimg = bmp!=null;
            // Once time is up, a closing effect with an image blacks out the whole screen (20
            // pixels beyond its height) and draws the image at a fixed offset with anchor 0x03. An
            // opening effect, or one without an image, returns true without drawing.
            if(ADView240.getTime(countname, ADActivity.UI_SCREEN_OPEN_TIME)){//overtime
                if(isimg && !isgood){
                    ADView240.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT+20);
                    g.drawImage(bmp, ADActivity.SCREEN_WIDTH_HALF-60, ADActivity.SCREEN_HEIGHT_HALF-60, 0x03);
                }
                return true;
            }

            // The +55 starts the effect partway through: on tick 0, bars sized by keyi already
            // cover 55/UI_SCREEN_OPEN_TIME of their travel. Once keyi reaches the limit, the bars
            // stay at their end height until the time check above returns true.
            int keyi = ADView240.getTime(countname) + 55;
            if(isgood){
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF - ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = 0;
            }
            else{
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = ADActivity.SCREEN_HEIGHT_HALF;
            }
            // Both bars have height h; the second one ends at the bottom edge of the screen.
            ADView240.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, h);
            ADView240.t_FillRect(g, 0xff000000, 0, ADActivity.SCREEN_HEIGHT - h, ADActivity.SCREEN_WIDTH, h);

            // The upper half of the image is clipped and drawn with its middle on the top bar's
            // edge. The image is then drawn again, shifted up by half its height, and clipped from
            // the bottom bar's edge, so only its lower half shows there. The two halves part or
            // close as h changes.
            if(isimg){
                int x1 = ADActivity.SCREEN_WIDTH_HALF - (bmp.getWidth()>>1);
                int y1 = h - (bmp.getHeight()>>1);
                int ony1 = ADActivity.SCREEN_HEIGHT - h;
                g.setClip(x1, y1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, y1, 0);

                g.setClip(x1, ony1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, ony1-(bmp.getHeight()>>1), 0);
            }
        }else if(ADActivity.screen_widht==854){
            if(!ADView854.checkStart(countname))
                return false;
            boolean isimg = bmp!=null;
            if(ADView854.getTime(countname, ADActivity.UI_SCREEN_OPEN_TIME)){//overtime
                if(isimg && !isgood){
                    ADView854.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT+20);
                    g.drawImage(bmp, ADActivity.SCREEN_WIDTH_HALF-60, ADActivity.SCREEN_HEIGHT_HALF-60, 0x03);
                }
                return true;
            }

            int keyi = ADView854.getTime(countname) + 55;
            if(isgood){
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF - ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = 0;
            }
            else{
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = ADActivity.SCREEN_HEIGHT_HALF;
            }
            ADView854.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, h);
            ADView854.t_FillRect(g, 0xff000000, 0, ADActivity.SCREEN_HEIGHT - h, ADActivity.SCREEN_WIDTH, h);

            if(isimg){
                int x1 = ADActivity.SCREEN_WIDTH_HALF - (bmp.getWidth()>>1);
                int y1 = h - (bmp.getHeight()>>1);
                int ony1 = ADActivity.SCREEN_HEIGHT - h;
                g.setClip(x1, y1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, y1, 0);

                g.setClip(x1, ony1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, ony1-(bmp.getHeight()>>1), 0);
            }
        }else if(ADActivity.screen_widht==800){
            if(!ADView800.checkStart(countname))
                return false;
            boolean isimg = bmp!=null;
            if(ADView800.getTime(countname, ADActivity.UI_SCREEN_OPEN_TIME)){//overtime
                if(isimg && !isgood){
                    ADView800.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT+20);
                    g.drawImage(bmp, ADActivity.SCREEN_WIDTH_HALF-60, ADActivity.SCREEN_HEIGHT_HALF-60, 0x03);
                }
                return true;
            }

            int keyi = ADView800.getTime(countname) + 55;
            if(isgood){
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF - ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = 0;
            }
            else{
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = ADActivity.SCREEN_HEIGHT_HALF;
            }
            ADView800.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, h);
            ADView800.t_FillRect(g, 0xff000000, 0, ADActivity.SCREEN_HEIGHT - h, ADActivity.SCREEN_WIDTH, h);

            if(isimg){
                int x1 = ADActivity.SCREEN_WIDTH_HALF - (bmp.getWidth()>>1);
                int y1 = h - (bmp.getHeight()>>1);
                int ony1 = ADActivity.SCREEN_HEIGHT - h;
                g.setClip(x1, y1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, y1, 0);

                g.setClip(x1, ony1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, ony1-(bmp.getHeight()>>1), 0);
            }
        }
        else{
            if(!ADView.checkStart(countname))
                return false;
            boolean isimg = bmp!=null;
            if(ADView.getTime(countname, ADActivity.UI_SCREEN_OPEN_TIME)){//overtime
                if(isimg && !isgood){
                    ADView.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, ADActivity.SCREEN_HEIGHT+20);
                    g.drawImage(bmp, ADActivity.SCREEN_WIDTH_HALF-60, ADActivity.SCREEN_HEIGHT_HALF-60, 0x03);
                }
                return true;
            }

            int keyi = ADView.getTime(countname) + 55;
            if(isgood){
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF - ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = 0;
            }
            else{
                if(keyi<ADActivity.UI_SCREEN_OPEN_TIME)
                    h = ADActivity.SCREEN_HEIGHT_HALF*(keyi)/ADActivity.UI_SCREEN_OPEN_TIME;
                else
                    h = ADActivity.SCREEN_HEIGHT_HALF;
            }
            ADView.t_FillRect(g, 0xff000000, 0, 0, ADActivity.SCREEN_WIDTH, h);
            ADView.t_FillRect(g, 0xff000000, 0, ADActivity.SCREEN_HEIGHT - h, ADActivity.SCREEN_WIDTH, h);

            if(isimg){
                int x1 = ADActivity.SCREEN_WIDTH_HALF - (bmp.getWidth()>>1);
                int y1 = h - (bmp.getHeight()>>1);
                int ony1 = ADActivity.SCREEN_HEIGHT - h;
                g.setClip(x1, y1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, y1, 0);

                g.setClip(x1, ony1, bmp.getWidth(), bmp.getHeight()>>1);
                g.drawImage(bmp, x1, ony1-(bmp.getHeight()>>1), 0);
            }
        }
        // Reached only while the bars are still moving, so callers keep drawing each frame until
        // true comes back.
        return false;
    }

}
