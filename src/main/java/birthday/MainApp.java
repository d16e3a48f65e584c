/*
 * Plays a picture-by-picture animation on a MIDlet canvas, driven by a Timer. The constructor
 * schedules AniTimerTask, whose first tick paints the logo screen, then loads every frame's images
 * under oSyncLock while AniCanvas draws a loading strip. Later ticks repaint the current frame and
 * then advance oFrameSeq. oSyncLock, oFrameSeq and the image arrays are shared between the timer
 * thread and the paint thread.
 */
package birthday;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainApp extends javax.microedition.midlet.MIDlet
        implements javax.microedition.lcdui.CommandListener {
        
    private final String oPathString = "/birthday/";
    private final int MAXFRAME = 256, MAXPIC = 256;   //最大帧数、最大帧内图片数
    /**
     * BASEX and BASEY are recomputed when the first image loads, so their initial zeros only hold
     * before loading.
     */
    private int BASEX = 0, BASEY = 0, MAXLOOP = 20, oInterval = 1200;    //基础坐标, 重复次数, 播放时间间隔（毫秒数）
    /**
     * Replaced by the real canvas size when the logo is painted, which happens before any image
     * loads.
     */
    private int oWidth = 240, oHeight = 192;    //屏幕宽高
    private AniCanvas oAniCanvas;
    private Timer oTimer;
    private AniTimerTask oTask;
    /**
     * Counts up to the frame total plus one; that final value tells paint to clear the screen and
     * leave progress mode.
     */
    private int oLoadedFrame = 0;   //已经加载的帧序，0-还未加载
    private boolean oShowProgress = false;
    private int oLoop = 0;      //播完一遍图像的重复次数oLoop
    
    private int oGroupSeq = 0;
    /**
     * oFrameSeq stays -1 until images are loaded; a negative value selects the logo screen.
     */
    private int oFrameSeq = 0, oGroupTotal = 1;
    
    private int[] oFrameTotal = {7}; //每组动画帧数
    
    /**
     * Indexed as [group][frame][picture] = {x, y}. Each pair is both the draw offset from
     * BASEX/BASEY and two parts of the file name.
     */
    private int[][][][] oPictures = {
        {
            {{0, 0}, {-1, -1}},
            {{126, 13}, {154, 9}, {17, 4}, {-1, -1}},
            {{100, 75}, {106, 7}, {110, 74}, {121, 77}, {130, 83}, {188, 10}, {212, 7}, {24, 4}, {77, 3}, {-1, -1}},
            {{0, 22}, {-1, -1}},
            {{0, 3}, {-1, -1}},
            {{119, 37}, {19, 34}, {-1, -1}},
            {{106, 24}, {106, 7}, {126, 31}, {142, 8}, {150, 26}, {155, 9}, {158, 29}, {162, 29}, {164, 10},
            {174, 14}, {191, 19}, {210, 25}, {228, 29}, {233, 29}, {24, 3}, {56, 15}, {78, 10}, {-1, -1}}
        }
}; //每帧图片坐标(x, y)，同时用于文件名，以{-1, -1}结尾

    /**
     * Held by the timer tick and by animation painting, so a frame is never drawn while the
     * sequence changes or images load.
     */
    private Object oSyncLock = new Object();
    private Image[][] oImg;
    private int oPicNum[];
    
    /**
     * Group and frame are written one-based, picture and sub as given; for example (0, 1, 126, 13)
     * gives "/birthday/1_2_126_13.png".
     */
    private String GetFilename(int group, int frame, int pic, int sub)  {
        return new StringBuffer().append(oPathString).append(
            Integer.toString(group+1)).append("_").append(Integer.toString(frame+1)).append("_").append(Integer.toString(pic)).
            append("_").append(Integer.toString(sub)).append(".png").toString(); 
    } 
    
    private void LoadImage()    {
        oImg = new Image[oFrameTotal[oGroupSeq]][MAXPIC];
        for (int f = 0; f < oFrameTotal[oGroupSeq]; f++) {
            for (int k = 0; k < MAXPIC; k++)    
                oImg[f][k] = null;
        }
        String filename;
        oPicNum = new int[oFrameTotal[oGroupSeq]];
        oShowProgress = true;
        
        oLoadedFrame = 0;
        oAniCanvas.repaint();
        
        for (int frame = 0; frame < oFrameTotal[oGroupSeq]; frame++) {
            int pic = 0;
            // Stops at the {-1, -1} pair, or at MAXPIC entries if a frame has no end pair.
            while (pic < MAXPIC && oPictures[oGroupSeq][frame][pic][0] != -1)   {
                filename = GetFilename(oGroupSeq, frame, oPictures[oGroupSeq][frame][pic][0], oPictures[oGroupSeq][frame][pic][1]);
                try {
                    // A missing or bad file leaves a null slot, and the loop moves on to the next
                    // picture.
                    oImg[frame][pic] = Image.createImage(filename);
                    if (frame == 0 && pic == 0) { //基础坐标减半，进入中心位置基础
                        // Centres the first image of frame 0 on the canvas; for a 240 wide canvas
                        // and a 100 wide image, BASEX = 140 >> 1 = 70.
                        BASEY = (oHeight - oImg[0][0].getHeight()) >> 1;
                        BASEX = (oWidth - oImg[0][0].getWidth()) >> 1;
                    }
                } catch (Exception e) {/*加载失败，oImg保留null*/}
                pic++;
            }
            // The count includes pictures that failed to load. paint stops at the first null slot.
            oPicNum[frame] = pic;
            oLoadedFrame++;
            oAniCanvas.repaint();                
        }
        // The extra step pushes oLoadedFrame past the frame total, which is the signal paint
        // checks for.
        oLoadedFrame++;
        oAniCanvas.repaint();
    } //LoadImage()

    
    private void ShowLogo(Graphics g)   {
        Image img;
        Image logo;
        try {
            // Both images are loaded before any drawing, so if either fails the whole screen stays
            // blank.
            img = Image.createImage(oPathString + "anyka.png");
            logo = Image.createImage(oPathString + "logo.png");
            g.drawString("技术提供：", 0, 10, Graphics.TOP | Graphics.LEFT);
            g.drawImage(img, 110, 16 + 20, Graphics.TOP | Graphics.LEFT);

            g.drawString("内容提供：", 0, 60 + 20, Graphics.TOP | Graphics.LEFT);
            g.drawImage(logo, 110, 86 + 20, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e)   {}
    }
    
  private static class AniCanvas extends Canvas  {
      private final MainApp app;
      AniCanvas(MainApp app) {
          this.app = app;
      }
      public void drawCurtain(Graphics g)   {
                // Cycles one to four dots as frames load; at oLoadedFrame 5, 5 & 3 = 1 gives two
                // dots.
                int rd = app.oLoadedFrame & 3;
                String str = "正在载入,请稍候";
                for (int i = 0; i <= rd; i++) { //载入, ..等待
                    str += ".";
                }
                g.setColor(0xffffff);
                // On a 240x192 canvas the strip starts at x = 7 and y = 192 - 48 = 144.
                g.fillRect(app.oWidth >> 5, app.oHeight - (app.oHeight >> 2), app.oWidth, 20);
                g.setColor(0x000000);
                g.drawString(str, app.oWidth >> 5, app.oHeight - (app.oHeight >> 2), Graphics.TOP | Graphics.LEFT);
            }
        public void paint(Graphics g) {
            // This check stays outside the oSyncLock block because LoadImage runs inside that lock
            // on the timer thread. Inside it, progress repaints would wait until loading ended.
            if (app.oShowProgress)    {
                // True only after LoadImage's final increment. This clears the canvas once and
                // resets the progress state.
                if (app.oLoadedFrame > app.oFrameTotal[app.oGroupSeq])  {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, app.oWidth, app.oHeight);
                    g.setColor(0x000000);
                    app.oLoadedFrame = 0;
                    app.oShowProgress = false;
                }   else    drawCurtain(g);
                return; //加载过程中不播放动画
            }
    synchronized (app.oSyncLock)   {
        if (app.oFrameSeq < 0)  { //播放开头LOGO
            // Captures the real canvas size here, so the later centring in LoadImage uses it.
            app.oWidth = getWidth();
            app.oHeight = getHeight();
            app.ShowLogo(g);
            return;
        }
        if (app.oFrameSeq < app.oFrameTotal[app.oGroupSeq]) {
            try {
                for (int picseq = 0; picseq < app.oPicNum[app.oFrameSeq]; picseq++) {
                    // A frame with a failed image draws only the pictures before the gap.
                    if (app.oImg[app.oFrameSeq][picseq] == null)  break;
                    int x = app.BASEX + app.oPictures[app.oGroupSeq][app.oFrameSeq][picseq][0];
                    int y = app.BASEY + app.oPictures[app.oGroupSeq][app.oFrameSeq][picseq][1];
                    g.drawImage(app.oImg[app.oFrameSeq][picseq], x, y, Graphics.TOP | Graphics.LEFT);
                }
            } catch (Exception e) {}
        }
    }//synchronized (oSyncLock) 播放动画
        
        }
    } // AniCanvas    
    
    private static class AniTimerTask extends TimerTask  {
        public AniCanvas oCanvas;
  private final MainApp app;
  AniTimerTask(MainApp app) {
      this.app = app;
  }
        
        public void run()  {
        // The repaint is served before the sequence moves on, so each tick shows the frame that
        // the tick before set.
        oCanvas.repaint();
        oCanvas.serviceRepaints();
    synchronized (app.oSyncLock)   {    
        if (app.oFrameSeq < 0)   { //先加载图片，再从第0帧开始播放
            app.LoadImage();
            app.oFrameSeq = 0;
            app.oLoop = 0;
        } else    {
            app.oFrameSeq++;
            // With 7 frames and MAXLOOP 20, oFrameSeq runs 0..11. Steps 7 to 11 draw no new frame,
            // a pause of five ticks before it wraps to 0.
            if (app.oFrameSeq < 0 || app.oFrameSeq >= app.oFrameTotal[app.oGroupSeq] + app.MAXLOOP/4)   {    //末尾多留几个周期不绘制新帧，作为停顿
                app.oFrameSeq = 0;
            }
        }
        }
        }
    }
    
    public MainApp() {
        oGroupSeq = 0;
        oFrameSeq = -1;
        oLoop = 0;
        oAniCanvas = new AniCanvas(this);
        oAniCanvas.addCommand(new Command("退出", Command.SCREEN, 1));
        oAniCanvas.setCommandListener(this);
        oTimer = new Timer();
        oTask = new AniTimerTask(this);
        oTask.oCanvas = oAniCanvas;
        // First tick after one second, then every oInterval ms on the Timer's own thread.
        oTimer.schedule(oTask, 1000, oInterval);
    }    

    /***
     * Called when the MIDlet is first created and should place the MIDlet
     * in the active state.
     * 当MIDlet第一次创建并且应该被放到
     * 活动状态时调用，
     */
    public void startApp() {
        Display.getDisplay(this).setCurrent(oAniCanvas);
    }

    /***
     * MIDlet的调用适合于暂停,在MIDlet
     * 暂停状态里。
     */
    public void pauseApp() {
    }

    /***
     * Called when MIDlet is to be shut-down.
     * 当MIDlet被关闭时调用。
     */
    public void destroyApp(boolean unconditional) {
        oTimer.cancel();
    }

    /***
     * Called by the system to indicate that a command has been invoked on a particular displayable.
     * 当系统表明已经调用显示特定显示id的命令时调用
     */
    public void commandAction(Command command, Displayable displayable) {
        // The exit command is matched by its label, so this string must stay equal to the one
        // added in the constructor.
        if (command.getLabel().equals("退出"))  {
            Display.getDisplay(this).setCurrent(null);
            destroyApp(true);
            this.notifyDestroyed();
        }
    }

}
