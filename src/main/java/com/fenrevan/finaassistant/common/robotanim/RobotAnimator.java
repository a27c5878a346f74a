/*
 * Runs the "recommending" animation inside a given root view: spinning arcs, a rotating icon, six
 * text views flying out, and a dotted status text. Each of the six text animations has its own
 * listener that fills in a random phrase when it starts. While running is true, that listener
 * restarts the animation after a random delay, so every text loops on its own. TextCycleHandler
 * updates the status text every 600 ms by reposting itself. start() and stop() flip the shared
 * running flag; stop() also removes pending messages and clears all animations.
 */
package com.fenrevan.finaassistant.common.robotanim;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.widget.Arcs;

import java.util.Random;

public class RobotAnimator {

    private Context context;
    private View root;
    private Arcs scaleArcs;
    private View rotateIcon;
    private Animation rotateAnim;
    private Random random;

    /**
     * TextCycleHandler cycles through these with textIndex % 3: ".", "..", "...", then back.
     */
    String[] messages = new String[]{
            "正在推荐.", "正在推荐..", "正在推荐..."
    };
    /**
     * Loaded from resources in the constructor; each flying text's listener picks a random entry
     * from it.
     */
    String[] flyingTexts = null;

    //动画变量
    TextView pointText, text1, text2, text3, text4, text5, text6;
    Animation translateAnim1, translateAnim2, translateAnim3,
            translateAnim4, translateAnim5, translateAnim6;

    int textIndex = 0;
    /**
     * Read by the six listeners to decide whether to loop, and used by start() and stop() to
     * ignore repeated calls.
     */
    boolean running = false;

    //计时器
    Handler handler = new TextCycleHandler(this);


    public RobotAnimator(Context context, View root) {
        this.context = context;
        this.root = root;
        flyingTexts = context.getResources().getStringArray(R.array.robotTextFlying);
        random = new Random();
        // Order matters only in that setListeners() needs the animations loadAnimations() created,
        // and that must come first.
        bindViews();
        loadAnimations();
        setListeners();
    }

    private void bindViews() {
        scaleArcs = (Arcs) root.findViewById(R.id.iv_robot_anim_scale);
        rotateIcon = root.findViewById(R.id.ic_robot_anim_rotate);
        pointText = (TextView) root.findViewById(R.id.tv_robot_anim_point);
        text1 = (TextView) root.findViewById(R.id.tv_robot_anim_1);
        text2 = (TextView) root.findViewById(R.id.tv_robot_anim_2);
        text5 = (TextView) root.findViewById(R.id.tv_robot_anim_5);
        text3 = (TextView) root.findViewById(R.id.tv_robot_anim_3);
        text4 = (TextView) root.findViewById(R.id.tv_robot_anim_4);
        text6 = (TextView) root.findViewById(R.id.tv_robot_anim_6);
    }

    private void loadAnimations() {
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_robot);
        translateAnim1 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate1);
        translateAnim2 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate2);
        translateAnim3 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate3);
        translateAnim4 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate4);
        translateAnim5 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate5);
        translateAnim6 = AnimationUtils.loadAnimation(context, R.anim.set_robot_translate6);
    }

    private void setListeners() {

        //链式循环飞出
        translateAnim5.setAnimationListener(new Text5AnimListener(this));

        translateAnim6.setAnimationListener(new Text6AnimListener(this));

        // Each listener restarts only its own animation, so the six texts loop independently of
        // one another.
        translateAnim1.setAnimationListener(new Text1AnimListener(this));

        translateAnim2.setAnimationListener(new Text2AnimListener(this));

        translateAnim3.setAnimationListener(new Text3AnimListener(this));

        translateAnim4.setAnimationListener(new Text4AnimListener(this));
    }

    //生成1到n的随机数
    final int randomInt(int n) {
        // nextInt(n) gives 0..n-1, so adding 1 yields 1..n; for example, randomInt(300) gives 1 to
        // 300. If n is 0 or less, nextInt throws IllegalArgumentException.
        return random.nextInt(n) + 1;
    }

    public void start() {
        // Without this guard, a second start() would post a second message 100, giving two
        // parallel status-text loops.
        if (!running) {
            running = true;
            scaleArcs.startSpinning();
            // The first status-text change comes after 600 ms; the handler then reposts itself.
            handler.sendEmptyMessageDelayed(100, 600);
            // All animations start together; from here on, the listeners keep the text animations
            // going.
            rotateIcon.startAnimation(rotateAnim);
            text1.startAnimation(translateAnim1);
            text2.startAnimation(translateAnim2);
            text3.startAnimation(translateAnim3);
            text4.startAnimation(translateAnim4);
            text5.startAnimation(translateAnim5);
            text6.startAnimation(translateAnim6);
        }
    }

    public void stop() {
        if (running) {
            // Cleared before clearAnimation() so that any end callback those calls fire sees false
            // and does not restart the animation.
            running = false;
            scaleArcs.stopSpinning();
            //rotate和translate都不需要在循环了，直接关闭定时器，清除动画。
            handler.removeMessages(100);
            rotateIcon.clearAnimation();
            pointText.clearAnimation();
            text1.clearAnimation();
            text2.clearAnimation();
            text3.clearAnimation();
            text4.clearAnimation();
            text5.clearAnimation();
            text6.clearAnimation();
        }
    }
}
