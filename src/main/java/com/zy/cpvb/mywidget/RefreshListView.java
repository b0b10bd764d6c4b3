/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. Both are hidden by a
 * negative top padding equal to their measured height. Dragging down at the top of the list pulls
 * the header out at half the finger's speed and switches currentState between PULL_DOWN and
 * RELEASE_REFRESH. Lifting the finger in RELEASE_REFRESH switches to REFRESHING and calls
 * onPullDown. Reaching the footer when scrolling stops or flings opens the footer and calls
 * onLoadingMore. The owner must call setOnLoadFinish when either load ends, because REFRESHING and
 * isLoadMore block further triggers until then.
 */
package com.zy.cpvb.mywidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy.cpvb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener{

    /**
     * The three header states. onTouchEvent moves between them and refreshHeaderView shows them;
     * setOnLoadFinish returns the header to PULL_DOWN.
     */
    private final int PULL_DOWN = 0;//下拉刷新的状态
    private final int RELEASE_REFRESH = 1;//释放刷新的状态
    private final int REFRESHING = 2;//正在刷新的状态
    private View mHeaderView;
    /**
     * Natural header height from measure(0, 0). Its negative is the top padding that hides the
     * header, and dragging reveals it from there.
     */
    private int mHeaderViewHeight;
    private int currentState = PULL_DOWN;
    private ImageView mIivArrow;
    private ProgressBar mPbProgress;
    private TextView mTvState;
    private RotateAnimation mUpAnim;
    private RotateAnimation mDdownAnim;
    private View mFooterView;
    private int mFootViewHeight;
    /**
     * True from the moment the footer is opened until setOnLoadFinish; while it is set,
     * scroll-state changes trigger nothing.
     */
    private boolean isLoadMore = false;
    /**
     * Y of the last move, Y at touch-down, and their difference. diffy survives into ACTION_UP to
     * tell whether the finger dragged down, and is reset to 0 once that UP is handled.
     */
    private int movey;
    private int downy;
    private int diffy;
    
    private void initFooterView() {
    
        mFooterView = View.inflate(getContext(), R.layout.item_refresh_listview_footer, null);
        
        // Both specs are 0, which means unspecified, so the footer reports its full content height
        // before any layout pass.
        mFooterView.measure(0, 0);
        
        mFootViewHeight = mFooterView.getMeasuredHeight();
        
        addFooterView(mFooterView);
        
        mFooterView.setPadding(0, -mFootViewHeight, 0, 0);
        
        // The list listens to its own scroll state, and AbsListView keeps a single scroll
        // listener, so an outside setOnScrollListener call would replace this one and stop
        // load-more.
        setOnScrollListener(this);
        
    }
    
    private void initHeaderView() {
    
        mHeaderView = View.inflate(getContext(), R.layout.item_refresh_listview_header, null);
        mIivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_arrow);
        mPbProgress = (ProgressBar) mHeaderView.findViewById(R.id.pb_progress);
        mTvState = (TextView) mHeaderView.findViewById(R.id.tv_state);
        
        //测量view
        mHeaderView.measure(0, 0);
        
        //测量view
        mHeaderView.measure(0, 0);
        
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        
        // The header is hidden before it is added, so it never shows at rest.
        mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
        
        addHeaderView(mHeaderView);
        
        initHeaderAnim();
    }
    
    private void initHeaderAnim() {
    
        // Rotates the arrow half a turn about its center. Fill-after keeps the final angle, so the
        // second animation starts at -180 and completes the turn back to the original orientation.
        mUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mUpAnim.setDuration(500);
        mUpAnim.setFillAfter(true);
        
        mDdownAnim = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mDdownAnim.setDuration(500);
        mDdownAnim.setFillAfter(true);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    
        boolean result = false;
        
        int action = event.getAction();
        
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downy = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Dragging only reveals the header while no refresh is running and the first row is
            // visible.
            if (currentState != REFRESHING) {
                if (getFirstVisiblePosition() == 0) {
                    movey = (int) event.getY();
                    diffy = movey - downy;
                    if (diffy > 0) {
                        // Half the drag distance is applied. With a 100 px header, a 260 px drag
                        // gives padding 30 and a 120 px drag gives -40.
                        int paddingTop = -mHeaderViewHeight + (diffy / 2);
                        
                        // Padding above 0 means the header is fully out, so lifting now will
                        // refresh. A padding of exactly 0 keeps the current state.
                        if (paddingTop > 0 && currentState != RELEASE_REFRESH) {//完全显示
                            currentState = RELEASE_REFRESH;//变为释放刷新的状态
                            refreshHeaderView();
                            
                        }else if (paddingTop < 0 && currentState != PULL_DOWN) {//不完全显示
                            //变为下拉刷新的状态
                            currentState = PULL_DOWN;
                            refreshHeaderView();
                        }
                        
                        // This runs after any state change, so it overrides the hidden padding
                        // that refreshHeaderView sets for PULL_DOWN.
                        mHeaderView.setPadding(0,paddingTop, 0, 0);
                        
                        // Consuming the move keeps ListView from scrolling while the header is
                        // being dragged.
                        return true;
                    }
                }
            }
            
            break;
        case MotionEvent.ACTION_UP:
            // Lifting before the header is fully out snaps it back into hiding and replays the
            // arrow's return animation.
            if (currentState == PULL_DOWN && diffy > 0) {
                refreshHeaderView();
                diffy = 0;
                return true;
            }
            
            if (currentState == RELEASE_REFRESH) {
                currentState = REFRESHING;
                refreshHeaderView();
                // The header stays fully shown while the listener works; only setOnLoadFinish
                // hides it again.
                mHeaderView.setPadding(0, 0, 0, 0);//显示全部
                
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullDown();
                }
                
                // Cleared so that a later tap without any move does not re-enter these branches.
                diffy = 0;
                
                return true;
            }
            
            break;
            
        default:
            break;
        }
        
        result = super.onTouchEvent(event);
        
        return result;
    }

    /**
     * Syncs the arrow, progress bar and label with currentState. Only PULL_DOWN also re-hides the
     * header; the other states leave padding to the caller.
     */
    private void refreshHeaderView() {
    
        switch (currentState) {
        case PULL_DOWN:
            mIivArrow.startAnimation(mDdownAnim);
            mTvState.setText("下拉刷新");
            mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
            break;
        case RELEASE_REFRESH:
            mIivArrow.startAnimation(mUpAnim);
            mTvState.setText("释放刷新");
            break;
        case REFRESHING:
            mIivArrow.clearAnimation();
            mIivArrow.setVisibility(View.INVISIBLE);
            mPbProgress.setVisibility(View.VISIBLE);
            mTvState.setText("正在刷新");
            break;
            
        default:
            break;
        }
    }
    
    private OnRefreshListener mOnRefreshListener;
    
    public void setOnRefreshListener(OnRefreshListener listener){
        
        mOnRefreshListener = listener;
        
    }

    
    public interface OnRefreshListener{
        public void onPullDown();
        public void onLoadingMore();
    }
    
    /**
     * Ends whichever load is running. A pending load-more only collapses the footer; otherwise the
     * header is hidden, the arrow and label are restored, and the state goes back to PULL_DOWN,
     * which allows dragging again.
     */
    public void setOnLoadFinish(){
    
        if (isLoadMore) {
            mFooterView.setPadding(0, -mFootViewHeight, 0, 0);
            isLoadMore = false;
        } else {
            mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
            
            mPbProgress.setVisibility(View.INVISIBLE);
            mTvState.setText("下拉刷新");
            mIivArrow.setVisibility(View.VISIBLE);
            
            currentState = PULL_DOWN;
        }
        
    }

    /**
     * Formats the moment of the call as a 19-character yyyy-MM-dd HH:mm:ss string on a 24-hour
     * clock, in the default locale.
     */
    public String getCurrentTime() {
    
        Locale defloc = Locale.getDefault();
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", defloc);
        
        return sdf.format(new Date());
        
    }
    
    
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    
        // Ignored while a load-more is pending or a refresh is running, so neither fires twice.
        if (isLoadMore) return;
        
        if (currentState != REFRESHING) {
            
            switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
            case OnScrollListener.SCROLL_STATE_FLING:
                // The footer counts in getCount, so the last visible position equals getCount() -
                // 1 only once the footer row is on screen.
                if (getLastVisiblePosition() == getCount() - 1) {
                    
                    if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                        setClickable(false);
                    }
                    
                    isLoadMore = true;
                    
                    mFooterView.setPadding(0, 0, 0, 0);
                    
                    //setSelection 跳到一个指定的位置的条目
                    setSelection(getCount());
                    
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onLoadingMore();
                    }
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                break;
                
            default:
                break;
            }}
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    
    }
    
    
    /**
     * Every constructor builds the header before the footer, so the scroll listener is in place
     * once construction ends.
     */
    public RefreshListView(Context context) {
        super(context);
        initHeaderView();
        initFooterView();
    }
    
    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        initFooterView();
    }
    
    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
        initFooterView();
    }

    
    
    
}
