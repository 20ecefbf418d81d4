/*
 * Shows a draggable floating icon in its own application window over the hosting Activity, with a
 * side menu whose items open account, recharge, GM and FB pages through WDSdk. Touch events move
 * the window, then snap it to the left or right edge. A shared Timer posts messages to
 * mTimerHandler, which runs the idle cycle: after a few seconds it dims the icon, and 1.5 s later
 * it tucks the icon toward the edge unless a touch came in between. refreshFloatMenu rebuilds the
 * menu's width, item set and margins from ProxyConfig user data whenever the docked side may
 * change. destroy saves the position in static fields, so the next instance opens on the same side
 * and height.
 */
package com.fennerix.proxy.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.floatview.Config;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

    private final String TAG = "FloatView";
    private Context mContext;
    private Activity ac;
    private ImageView mIvFloatLogo;
    private ImageView mIvFloatLoader;

    private FrameLayout mFlFloatLogo;
    private LinearLayout mLlFloatMenu;
    private TextView mTvAccount; // Account
    private TextView mTvGm; // GM
    private TextView mTvMoney; // Recharge
    private TextView mTvFB; // Facebook

    private TimerTask mTimerTask;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    // screen width, height
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Static, so they outlive each instance: destroy() writes the last window position here and
     * init() reads it back for the next FloatView.
     */
    private static int initX = 0;
    private static int initY = 0;
    /**
     * Set once ACTION_MOVE passes the drag threshold; the logo's click handler checks it so that
     * ending a drag does not also toggle the menu.
     */
    private boolean mDraging = false;
    /**
     * True when the window is docked on the right edge; it picks the snap target, the menu gravity
     * and which edge drawable is used when tucked.
     */
    private boolean mIsRight = false;
    /**
     * Static and filled by init(); ACTION_MOVE uses it as the lowest allowed window y, so the icon
     * cannot be dragged under the status bar.
     */
    private static int mStatusBarHeight = 0;

    /**
     * Holds typeLeft or typeRight from the last ACTION_UP and is passed to startAni; before the
     * first release it is 0, which startAni ignores.
     */
    private int mAniType;
    // android handler msg
    private final int ACTION_CHANGE_ALHPA = 100;
    private final int ACTION_HIDE_FLOATWINDOW = 101;
    private final int ACTION_ANIM_LEFT = 102;
    private final int ACTION_ANIM_RIGHT = 103;
    
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Armed by timerForHide and consumed by the first ACTION_CHANGE_ALHPA tick, so each arming
     * dims the icon once even though the timer task repeats.
     */
    private boolean mCanHide = false;
    private boolean mCurGriRight = false;
    /**
     * Set on ACTION_DOWN and cleared by each ACTION_CHANGE_ALHPA tick; a pending
     * ACTION_HIDE_FLOATWINDOW does nothing while it is true.
     */
    private boolean mTouchAgain = false;
    private boolean isHide = false;

    private long mLastClickTime = 0;
    private boolean mShowLoader = true;
    /**
     * Snapshot of menu visibility taken at touch-down and after a click; ACTION_MOVE uses it to
     * use a smaller finger offset while a right-docked menu is open.
     */
    private boolean mFloatMenuVisibility = false;
    private Timer mTimer;
    /**
     * True only while the ACTION_HIDE_FLOATWINDOW branch is running; onTouch ignores events and
     * startAni schedules nothing while it is set.
     */
    private boolean isRunning = false;

    /**
     * Arbitrary tags that startAni maps to the ACTION_ANIM_LEFT and ACTION_ANIM_RIGHT messages.
     */
    private final int typeLeft = 10011;
    private final int typeRight = 10012;

    public FloatView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("deprecation")
	private void init(Context context) {
        this.mContext = context;
        ac = (Activity) mContext;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION ties the window to the hosting Activity's token rather than making it
        // a system overlay.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the Activity underneath while the icon
        // still gets touches.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Replaces the metrics height read above with the display's getHeight value.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mIsRight = initX > mScreenWidth / 2;
        mWmParams.x = mIsRight ? mScreenWidth : 0;
        mWmParams.y = (initY == 0 ? mScreenHeight / 2 : initY);

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.addView(createView(context));
        mWindowManager.addView(this, mWmParams);

        mTimer = new Timer();
        timerForHide();
        refreshFloatMenu(mIsRight);
        setMenuVisiable(false);
        mStatusBarHeight = getStatusBarHeight();
        // -1 means both lookups below failed; 50 px is then used as the top limit for dragging.
        mStatusBarHeight = (mStatusBarHeight != -1 ? mStatusBarHeight : 50);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	private int getStatusBarHeight() {
        int height = -1;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");

        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
            Log.e("9130", "状态栏-方法1:" + height);

        } else {
            try {
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int heightId = Integer.parseInt(clazz
                        .getField("status_bar_height").get(object).toString());
                height = getResources().getDimensionPixelSize(heightId);
                Log.e("9yu", "状态栏-方法2:" + height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        this.mScreenWidth = dm.widthPixels;
        this.mScreenHeight = dm.heightPixels;
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Inflates the layout by resource name and binds the logo, menu and item views. Each menu item
     * runs its WDSdk action and then collapses the menu. The logo gets this class as touch
     * listener plus a click listener. Measuring with UNSPECIFIED specs gives the content its
     * natural size before it is added to the window.
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(
                ResourcesUtil.getLayoutId(context, "wdproxy_widget_float_view"),
                null);
        mFlFloatLogo = v.findViewById(ResourcesUtil.getViewID(context, "wd_float_view"));
        mIvFloatLogo = v.findViewById(ResourcesUtil.getViewID(context, "wd_float_view_icon_imageView"));
        mLlFloatMenu = v.findViewById(ResourcesUtil.getViewID(context, "ll_menu"));
        mTvAccount = v.findViewById(ResourcesUtil.getViewID(context, "tv_account"));
        mTvAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openUserCenter();
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });

        mTvMoney = v.findViewById(ResourcesUtil.getViewID(context, "tv_money"));
        mTvMoney.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openMoney();
                mLlFloatMenu.setVisibility(View.GONE);

            }
        });

        mTvGm = v.findViewById(ResourcesUtil.getViewID(context, "tv_gm"));
        mTvGm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openGM();
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });

        mTvFB = v.findViewById(ResourcesUtil.getViewID(context, "tv_facebook"));
        mTvFB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openFB();
                mLlFloatMenu.setVisibility(View.GONE);
            }
        });
        // onTouch returns false, so the ImageView still handles the events itself and fires the
        // click listener below after a tap.
        mIvFloatLogo.setOnTouchListener(this);
        mIvFloatLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Ignores a second click within 200 ms of the last accepted one, as a debounce.
                if (curTime - mLastClickTime < 200) {
                    return;
                }
                mLastClickTime = curTime;
                // A release after a drag also reaches this listener; mDraging is still true from
                // ACTION_MOVE then, so the menu is not toggled.
                if (!mDraging) {
                    if (isMenuVisiable()) {
                        setMenuVisiable(false);
                    } else {
                        setMenuVisiable(true);
                    }
                }

                mFloatMenuVisibility = isMenuVisiable();
            }
        });
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return v;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view. Timer
     * threads post messages here, so all window and view updates run on that thread.
     */
    final Handler mTimerHandler = new Handler() {
        @SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {
             Log.d(TAG, "anim msg = " + msg.what + "x = " + mWmParams.x);
            if (msg.what == ACTION_CHANGE_ALHPA) {
                mTouchAgain = false;
                // When the cycle is armed, the handler hides the menu, drops alpha to 0.7, undoes
                // the tuck margins via refreshFloatMenu and schedules the tuck 1.5 s later. If
                // mCanHide is false, the tick only clears mTouchAgain.
                if (mCanHide) {
                    Log.d(TAG, "HMTian_set mCanHide->false");
                    mCanHide = false;
                    setMenuVisiable(false);
                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    refreshFloatMenu(mIsRight);
                    if (mTimer != null) {
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTimerHandler
                                        .sendEmptyMessage(ACTION_HIDE_FLOATWINDOW);
                            }
                        }, 1500);
                    }
                }
            } else if (msg.what == ACTION_HIDE_FLOATWINDOW) {
                Log.d(TAG, "starAni mTouchAgain = " + mTouchAgain);
                // A touch since the last tick means the user is active, so the tuck is skipped.
                if (mTouchAgain) {
                    return;
                }
                isRunning = true;
                int icon = 20;
                int width = 0;
                // width is 0, so tagWidth is the negative of what Config.dip2px returns for 20;
                // for a return of 60 it is -60. That gives a negative margin on the docked side,
                // which pulls the icon past the edge of its frame.
                int tagWidth = width - Config.dip2px(mContext, icon);
                Log.d(TAG, "mIsRight = " + mIsRight);
                FrameLayout.LayoutParams factIcon = (FrameLayout.LayoutParams) mIvFloatLogo
                        .getLayoutParams();
                // The same params object is edited below. refreshFloatMenu later sets its margins
                // back to 0.
                mIvFloatLogo.setLayoutParams(factIcon);
                if (mIsRight) {
                    factIcon.setMargins(0, 0, tagWidth, 0);
                    factIcon.gravity = Gravity.RIGHT;
                } else {
                    factIcon.setMargins(tagWidth, 0, 0, 0);
                    factIcon.gravity = Gravity.LEFT;
                }
                if (mIsRight) {
                    mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "wd_image_float_right"));
                } else {
                    mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "wd_image_float_left"));
                }
                isHide = true;
                isRunning = false;
            } else if (msg.what == ACTION_ANIM_LEFT) {
                mWmParams.x = 0;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
            } else if (msg.what == ACTION_ANIM_RIGHT) {
                mWmParams.x = mScreenWidth;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "starAni ontouch isRunning = " + isRunning);
        if (!isRunning) {
            removeTimerTask();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "starAni ACTION_DOWN");
                    mTouchAgain = true;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    mIvFloatLogo
                            .setImageResource(ResourcesUtil.getDrawableId(
                                    mContext, "wd_image_float_logo"));

                    // Touching restores full opacity and the normal logo, undoing the dim and the
                    // edge drawable of the idle cycle.
                    mWmParams.alpha = 1.0f;
                    mWindowManager.updateViewLayout(this, mWmParams);
                    isHide = false;
                    mDraging = false;

                    mFloatMenuVisibility = isMenuVisiable();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "starAni ACTION_MOVE");
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float distanceX = Math.abs(mTouchStartX - moveX);
                    float distanceY = Math.abs(mTouchStartY - moveY);

                    // Both axes must pass 3 px, so a purely horizontal or vertical slide of any
                    // length is not treated as a drag.
                    if (distanceX > 3 && distanceY > 3) {
                        mDraging = true;
                        if (mIsRight && mFloatMenuVisibility) {
                            // With the menu open on the right side, the icon sits at the far end
                            // of a wider window. Using one sixth of the finger offset keeps the
                            // window from jumping by the menu width.
                            mWmParams.x = (int) (x - mTouchStartX / 6);
                        } else {
                            mWmParams.x = (int) (x - mTouchStartX);
                        }

                        mWmParams.y = (int) (y - mTouchStartY);
                        // Keeps the window below the status bar; a drag to y = 10 with a 63 px bar
                        // is clamped to 63.
                        if (mWmParams.y < mStatusBarHeight) {
                            mWmParams.y = mStatusBarHeight;
                        }
                        mWindowManager.updateViewLayout(this, mWmParams);

                        mLlFloatMenu.setVisibility(View.GONE);
                        refreshFloatMenu(mIsRight);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIvFloatLogo
                            .setImageResource(ResourcesUtil.getDrawableId(
                                    mContext, "wd_image_float_logo"));
                    // mCurGriRight is never set in the shown code, so newX is the window x. The
                    // threshold is mid-screen minus half the icon: with width 1080 and a 120 px
                    // icon it is 480, so x = 500 snaps right and x = 470 snaps left. The two
                    // branches cover every value.
                    int newX = mCurGriRight ? mWmParams.x + mLlFloatMenu.getLayoutParams().width : mWmParams.x;
                    if (newX >= mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2) {
                        mAniType = typeRight;
                        mIsRight = true;
                    } else if (newX < mScreenWidth / 2 - mIvFloatLogo.getWidth() / 2) {
                        mAniType = typeLeft;
                        mIsRight = false;
                    }
                    refreshFloatMenu(mIsRight);
                    timerForHide();
                    startAni(mAniType);
                    // Resets the offsets so the next gesture starts from the new ACTION_DOWN
                    // values.
                    mTouchStartY = mTouchStartX = 0;
                    break;
                default:
                    mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(
                            mContext, "wd_image_float_logo"));
                    break;
            }
        }
        return false;
    }

    /**
     * Stops the repeating idle task without cancelling the Timer, so later schedule calls still
     * work.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void removeFloatView() {
        try {
            // removeView throws when the view is not attached; the exception is caught and logged
            // so that destroy() still goes on to stop the timers.
            mWindowManager.removeView(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when already visible. Otherwise it restores the logo and full opacity and
     * re-arms the idle cycle.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(
                    mContext, "wd_image_float_logo"));
            mWmParams.alpha = 1.0f;
            mWindowManager.updateViewLayout(this, mWmParams);
            timerForHide();
             Log.d(TAG, "THMTYPEAPP getVisibility() != View.VISIBLE");
        } else {
             Log.d(TAG, "THMTYPEAPP getVisibility() == View.VISIBLE");
        }
    }

    /**
     * Works out the menu layout in dp: 130, 180, 230 or 288 for about one to four items. With no
     * user data in ProxyConfig it returns early, and the icon margins are the only change. On the
     * host compared below, GM is hidden and the widths shift down one step: review 0 with FbBut 0
     * gives 180 dp there and 230 dp elsewhere. The item list built afterwards gets its margins and
     * the gravity of the logo and frame.
     */
    private void refreshFloatMenu(boolean right) {
        int factPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        int factSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, mContext.getResources().getDisplayMetrics());
        int factMenuLengthAll = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 288, mContext.getResources().getDisplayMetrics());
        int factMenuLengthTwo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, mContext.getResources().getDisplayMetrics());
        int factMenuLengthOne = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, mContext.getResources().getDisplayMetrics());
        int factMenuLengthZero = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, mContext.getResources().getDisplayMetrics());
        // 判断浮动菜单出现位置，并设置popwindow真正宽度
        FrameLayout.LayoutParams factMenu = (LayoutParams) mFlFloatLogo.getLayoutParams();
        mFlFloatLogo.setLayoutParams(factMenu);
        FrameLayout.LayoutParams factIcon = (LayoutParams) mIvFloatLogo.getLayoutParams();
        mIvFloatLogo.setLayoutParams(factIcon);
        // Clears any negative margin left by the tuck in ACTION_HIDE_FLOATWINDOW.
        factIcon.setMargins(0, 0, 0, 0);
        FrameLayout.LayoutParams factMenuLength = (LayoutParams) mLlFloatMenu.getLayoutParams();

        if (ProxyConfig.getInstance().getUserData() != null) {
            // Uses the host exactly as ProxyConfig reports it; any other value takes the else
            // branch, which keeps the GM item.
            if (ProxyConfig.getHost().equals("http://sdk.ab.proxyhost.example")) {
                mTvGm.setVisibility(View.GONE);
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    mTvMoney.setVisibility(View.VISIBLE);
                    if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                        factMenuLength.width = factMenuLengthOne;
                        mTvFB.setVisibility(View.GONE);
                    } else {
                        factMenuLength.width = factMenuLengthTwo;
                        mTvFB.setVisibility(View.VISIBLE);
                    }

                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    // Recharge is shown only when a pay level is set (> 0) and the user's role
                    // level has reached it. With a pay level of 0 the item is hidden whatever the
                    // role level is.
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                            mTvFB.setVisibility(View.GONE);
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                mTvMoney.setVisibility(View.VISIBLE);
                                factMenuLength.width = factMenuLengthOne;
                            } else {
                                mTvMoney.setVisibility(View.GONE);
                                factMenuLength.width = factMenuLengthZero;
                            }
                        } else {
                            mTvFB.setVisibility(View.VISIBLE);
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                mTvMoney.setVisibility(View.VISIBLE);
                                factMenuLength.width = factMenuLengthTwo;
                            } else {
                                mTvMoney.setVisibility(View.GONE);
                                factMenuLength.width = factMenuLengthOne;
                            }
                        }
                    } else {
                        mTvMoney.setVisibility(View.GONE);
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                            mTvFB.setVisibility(View.GONE);
                            factMenuLength.width = factMenuLengthZero;
                        } else {
                            mTvFB.setVisibility(View.VISIBLE);
                            factMenuLength.width = factMenuLengthOne;
                        }
                    }
                } else {
                    factMenuLength.width = factMenuLengthOne;
                }

                mLlFloatMenu.setLayoutParams(factMenuLength);
            } else {
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    mTvMoney.setVisibility(View.VISIBLE);
                    if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                        factMenuLength.width = factMenuLengthTwo;
                        mTvFB.setVisibility(View.GONE);
                    } else {
                        factMenuLength.width = factMenuLengthAll;
                        mTvFB.setVisibility(View.VISIBLE);
                    }

                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                            mTvFB.setVisibility(View.GONE);
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                mTvMoney.setVisibility(View.VISIBLE);
                                factMenuLength.width = factMenuLengthTwo;
                            } else {
                                mTvMoney.setVisibility(View.GONE);
                                factMenuLength.width = factMenuLengthOne;
                            }
                        } else {
                            mTvFB.setVisibility(View.VISIBLE);
                            if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                                mTvMoney.setVisibility(View.VISIBLE);
                                factMenuLength.width = factMenuLengthAll;
                            } else {
                                mTvMoney.setVisibility(View.GONE);
                                factMenuLength.width = factMenuLengthTwo;
                            }
                        }
                    } else {
                        mTvMoney.setVisibility(View.GONE);
                        if (ProxyConfig.getInstance().getUserData().getFbBut() == 0) {
                            mTvFB.setVisibility(View.GONE);
                            factMenuLength.width = factMenuLengthOne;
                        } else {
                            mTvFB.setVisibility(View.VISIBLE);
                            factMenuLength.width = factMenuLengthTwo;
                        }
                    }

                } else {
                    factMenuLength.width = factMenuLengthOne;
                }

                mLlFloatMenu.setLayoutParams(factMenuLength);

            }

            // 根据对应的显示的菜单进行边距修正
            ArrayList<TextView> factArrayList = new ArrayList<TextView>();

            factArrayList.add(mTvAccount);
            if (ProxyConfig.getHost().equals("http://sdk.ab.proxyhost.example")) {
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    factArrayList.add(mTvMoney);
                    if (ProxyConfig.getInstance().getUserData().getFbBut() > 0) {
                        factArrayList.add(mTvFB);
                    }
                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                            factArrayList.add(mTvMoney);
                        }
                    }
                    if (ProxyConfig.getInstance().getUserData().getFbBut() > 0) {
                        factArrayList.add(mTvFB);
                    }
                }
            } else {
                if (ProxyConfig.getInstance().getUserData().getReview() == 0) {
                    factArrayList.add(mTvMoney);
                    if (ProxyConfig.getInstance().getUserData().getFbBut() > 0) {
                        factArrayList.add(mTvFB);
                    }
                } else if (ProxyConfig.getInstance().getUserData().getReview() == 2) {
                    if (ProxyConfig.getInstance().getUserData().getWapPayRoleLevel() > 0) {
                        if (ProxyConfig.getInstance().getUserData().getUser_roleLevel() >= ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()) {
                            factArrayList.add(mTvMoney);
                        }
                    }
                    if (ProxyConfig.getInstance().getUserData().getFbBut() > 0) {
                        factArrayList.add(mTvFB);
                    }

                }
                factArrayList.add(mTvGm);
            }

            // Each item gets 4 dp on both sides. The item next to the icon gets 61 dp instead,
            // which leaves room for the logo: the last item's right margin when docked right, the
            // first item's left margin when docked left.
            for (int i = 0; i < factArrayList.size(); i++) {
                LinearLayout.LayoutParams factLl = (LinearLayout.LayoutParams) factArrayList
                        .get(i).getLayoutParams();
                factLl.rightMargin = factPadding;
                factLl.leftMargin = factPadding;
                if (right && i == factArrayList.size() - 1) {
                    factLl.rightMargin = factSpace;
                }
                if (!right && i == 0) {
                    factLl.leftMargin = factSpace;
                }
                factArrayList.get(i).setLayoutParams(factLl);
            }


            if (right) {
                factIcon.gravity = Gravity.RIGHT;
                factMenu.gravity = Gravity.RIGHT;
            } else {
                factIcon.gravity = Gravity.LEFT;
                factMenu.gravity = Gravity.LEFT;
            }
        }
    }

    /**
     * Posts the snap message after 5 ms. The handler then jumps x to 0 or to the screen width in a
     * single update. Nothing is scheduled while the tuck is running or after stopHandler has
     * cleared mTimer.
     */
    private void startAni(int type) {
        if (!isRunning && mTimer != null) {
            if (type == typeLeft) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimerHandler.sendEmptyMessage(ACTION_ANIM_LEFT);
                    }
                }, 5);
            } else if (type == typeRight) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimerHandler.sendEmptyMessage(ACTION_ANIM_RIGHT);
                    }
                }, 5);
            }
        }
    }

    /**
     * Arms one dim-and-tuck cycle. Any earlier repeating task is cancelled, so only one is ever
     * scheduled by this method. The new task fires after 3 s and again every 3 s; after the first
     * tick, later ticks only clear mTouchAgain.
     */
    private void timerForHide() {
        Log.d(TAG, "HMTian_set mCanHide->true");
        mCanHide = true;
        if (mTimerTask != null) {
             Log.d(TAG, "HMTian mTimerTask!=null ");
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = ACTION_CHANGE_ALHPA;
                mTimerHandler.sendMessage(message);
            }
        };

        if (mCanHide && mTimer != null) {
            mTimer.schedule(mTimerTask, 3000, 3000);
        }
    }

    /**
     * Has an empty body, and no other code in this class calls it.
     */
    private void openGifts() {

    }

    private void openUserCenter() {
        WDSdk.getInstance().gotoAccountSetting();
    }

    private void openGM() {
        WDSdk.getInstance().gmH5(null);
    }

    private void openFB() {
        // Passes the FB home URL from the current user data; that user data must be non-null when
        // the item is tapped.
        WDSdk.getInstance().homeUrl(ProxyConfig.getInstance().getUserData().getFbHomeUrl());
    }

    private void openMoney() {
        WDSdk.getInstance().wapPay(null);
    }

    private void openClose() {
        WDSdk.getInstance().closeFloat();
    }

    /**
     * The position must be saved before removal, so the next FloatView reopens on the same side
     * and height. The saved x only picks the edge in init(), not the exact x.
     */
    public void destroy() {
        initX = mWmParams.x;
        initY = mWmParams.y;
        removeFloatView();
        stopHandler();
    }

    /**
     * Cancels the idle task and the Timer itself, then drops queued messages. After this call, the
     * handler's null checks on mTimer stop any further scheduling.
     */
    public void stopHandler() {
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(ACTION_CHANGE_ALHPA);
            mTimerHandler.removeMessages(ACTION_HIDE_FLOATWINDOW);
            mTimerHandler.removeMessages(ACTION_ANIM_LEFT);
            mTimerHandler.removeMessages(ACTION_ANIM_RIGHT);
        } catch (Exception e) {
        }

    }

    /**
     * Posts a dim tick directly, which also hides the menu if the cycle is still armed, then
     * cancels the repeating task so the view stays hidden until show().
     */
    public void hide() {
        setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = ACTION_CHANGE_ALHPA;
        mTimerHandler.sendMessage(message);
        removeTimerTask();
    }

    public void hideMenu() {
        setMenuVisiable(false);
    }

    /**
     * The null check covers calls made before createView has bound the menu.
     */
    private void setMenuVisiable(boolean visiable) {
        if (mLlFloatMenu != null) {
            if (visiable) {
                mLlFloatMenu.setVisibility(View.VISIBLE);
            } else {
                mLlFloatMenu.setVisibility(View.GONE);
            }
        }
    }

    private boolean isMenuVisiable() {
        return mLlFloatMenu != null
                && mLlFloatMenu.getVisibility() == View.VISIBLE;
    }

}
