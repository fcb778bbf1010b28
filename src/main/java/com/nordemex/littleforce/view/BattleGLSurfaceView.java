/*
 * Turns touches on the battle GL surface into calls on its GameRenderer and drives momentum
 * scrolling, choosing behaviour by GameState.currentScreen. On the battle screen a drag either
 * traces an order range, when battleActivity.unitDetail is set, or scrolls the field and selects
 * on release. The all-units screen scrolls and toggles unit status, and the placement screen
 * forwards down, move and up. A fast release starts scrollThread, and the next touch down stops it
 * through stopHandler; the remaining public methods write renderer fields or call it directly.
 */
package com.nordemex.littleforce.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.GameState;

public class BattleGLSurfaceView extends GLSurfaceView {
	GameRenderer renderer;

	/**
	 * Time of the last touch down; the flick start point is kept only during the first 200 ms of a
	 * drag.
	 */
	long touchDownTime;
	int scrollDirection;
	float scrollSpeed;
	/**
	 * Raw pixel x, not normalized, where the flick measurement begins; it is compared with
	 * releaseX against flickThreshold, also in pixels.
	 */
	float touchStartX;
	float releaseX;

	private float viewWidth, viewHeight;
	private boolean isPressed, released, moved;
	private float downX, downY;
	private float moveX, moveY;
    private float flickThreshold = 100;

    boolean handlerPending = false;				// スクロールスレッド実行中フラグ

    /**
     * 0 when the finger is in the right tenth of the view, 1 when it is in the left tenth.
     */
    int edgeDirection;							// 端スクロールの方向
	boolean edgeScrolling = false;					// 端スクロール中フラグ

	Thread scrollThread;
	Thread edgeThread;

	@SuppressLint("HandlerLeak")
	Handler stopHandler = new ScrollStopHandler(this);

	// Runnableのオブジェクト
	public Runnable scrollRunnable = new ScrollRunnable(this);

	@SuppressLint("HandlerLeak")
	Handler edgeHandler = new EdgeStopHandler(this);

	public Runnable edgeRunnable = new EdgeRunnable(this);

	public BattleGLSurfaceView(Context context) {
		super(context);

		setFocusable(true);
	}

	public BattleGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		// Only a GameRenderer may be set, since the cast rejects other types, and every method
		// here dereferences renderer, so this must run first.
		this.renderer = (GameRenderer)renderer;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);

		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// x runs from 0 at the left edge to 2 at the right, and y from 1 at the top to 0 at the
		// bottom; on a 1080-pixel-wide view a touch at 540 gives x = 1.0.
		float x = e.getX()/viewWidth * 2.0f;
		float y = -1.0f * (e.getY()/viewHeight) + 1.0f;

		if(GameState.currentScreen == Constant.BATTLE_PTN_BATTLE) {
			if(GameState.battleActivity.unitDetail != null) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isPressed = true;
					renderer.startOrderRange(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					moved = true;
					renderer.markOrderRange(x, y);
					// x above 1.8 or below 0.2 is the outer tenth on either side. Each move event
					// there starts a new edge thread, and moving back inside sends edgeHandler a
					// stop message and clears edgeScrolling.
					if(x > 1.8f) {
						edgeDirection = 0;
						edgeScrolling = true;
						edgeThread = new Thread(edgeRunnable);
				    	edgeThread.start();
					} else if(x < 0.2f) {
						edgeDirection = 1;
						edgeScrolling = true;
						edgeThread = new Thread(edgeRunnable);
				    	edgeThread.start();
					} else {
						edgeHandler.sendEmptyMessage(0);
						edgeScrolling = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					released = true;
					renderer.confirmOrder(x, y);
					isPressed = false;
					released = false;
					moved = false;
					if(edgeScrolling) {
						edgeHandler.sendEmptyMessage(0);
						edgeScrolling = false;
					}
					break;
				}
			} else {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;

					if(GameState.currentScreen == Constant.BATTLE_PTN_BATTLE) {
						renderer.highlightUnitAt(x, y);
						renderer.highlightAt(x, y);
					} else if(GameState.currentScreen == Constant.BATTLE_PTN_UNIT_ALL_GROUND) {
						renderer.highlightAt(x, y);
					}

					touchDownTime = System.currentTimeMillis();
					// A touch down halts any flick still scrolling, so the finger can catch the
					// field.
					if(handlerPending){
						// 停止ハンドラに停止メッセージ送信
						stopHandler.sendEmptyMessage(0);
						handlerPending = false;
					}

					prevX = x;
					touchStartX = e.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					moved = true;
					moveX = x;
					moveY = y;
					// Scrolls by the change since the last event: moving the finger left from x
					// 1.2 to 1.1 passes 0.1.
					renderer.scroll(prevX - x);
					prevX = x;
					// After 200 ms every move resets the start point, so on a slow drag the flick
					// distance at release covers only the path since the last move event.
					if(System.currentTimeMillis() - touchDownTime > 200){
						touchStartX = e.getX();
					}
					break;
				case MotionEvent.ACTION_UP:
					if(GameState.currentScreen == Constant.BATTLE_PTN_BATTLE) {
						// With a unit already selected, a release after moving selects only when
						// the last move point is within 0.1 of the down point on both axes. Down
						// at (1.00, 0.50) with a last move at (1.05, 0.52) still counts as a tap.
						// With no unit selected, every release selects.
						if(GameState.battleActivity.currentUnit != null) {
							if(moved) {
								if(Math.abs(downX - moveX) < 0.1f && Math.abs(downY - moveY) < 0.1f) {
									renderer.selectUnit(x, y);
								}
							} else {
								renderer.selectUnit(x, y);
							}
						} else {
							renderer.selectUnit(x, y);
						}

						moved = false;
					} else if(GameState.currentScreen == Constant.BATTLE_PTN_UNIT_ALL_GROUND) {
						if(GameState.battleActivity.currentUnit != null) {
							if(moved) {
								if(Math.abs(downX - moveX) < 0.1f && Math.abs(downY - moveY) < 0.1f) {
									renderer.selectUnit(x, y);
								}
							} else {
								renderer.selectUnit(x, y);
							}
						} else {
							renderer.selectUnit(x, y);
						}
						moved = false;
					}

					scrollDirection = 0;

					releaseX = e.getX();
			    	// A flick needs more than flickThreshold (100 px) of travel and no pending
			    	// scroll. Speed is 0.0005 per pixel capped at 0.3, so 300 px gives 0.15 and
			    	// 600 px or more gives 0.3.
			    	if(touchStartX > releaseX){
						if(touchStartX > releaseX + flickThreshold){
							if(!handlerPending){
								handlerPending = true;
								scrollSpeed = Math.abs(touchStartX - releaseX) * 0.0005f;
								if(scrollSpeed > 0.3f) {
									scrollSpeed = 0.3f;
								}
								scrollDirection = 1;	// 負方向（右→左）スクロール
								scrollThread = new Thread(scrollRunnable);
								scrollThread.start();
							}
						}
			    	}else if(touchStartX < releaseX){
						if(touchStartX + flickThreshold < releaseX){
							if(!handlerPending){
								handlerPending = true;
								scrollSpeed = Math.abs(touchStartX - releaseX) * 0.0005f;
								if(scrollSpeed > 0.3f) {
									scrollSpeed = 0.3f;
								}
								scrollDirection = 2;	// 正方向（左→右）スクロール
								scrollThread = new Thread(scrollRunnable);
								scrollThread.start();
							}
						}
			    	}
					break;
				}
			}
			return true;
		} else if(GameState.currentScreen == Constant.BATTLE_PTN_UNIT_ALL_GROUND) {
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				renderer.highlightCellAt(x, y);
				touchDownTime = System.currentTimeMillis();
				if(handlerPending){
					// 停止ハンドラに停止メッセージ送信
					stopHandler.sendEmptyMessage(0);
					handlerPending = false;
				}

				prevX = x;
				touchStartX = e.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				moved = true;
				moveX = x;
				moveY = y;
				renderer.scroll(prevX - x);
				prevX = x;
				if(System.currentTimeMillis() - touchDownTime > 200){
					touchStartX = e.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
				// The same tap test as on the battle screen, but a tap toggles the status of the
				// unit under the finger.
				if(GameState.battleActivity.currentUnit != null) {
					if(moved) {
						if(Math.abs(downX - moveX) < 0.1f && Math.abs(downY - moveY) < 0.1f) {
							renderer.toggleUnitStatus(x, y);
						}
					} else {
						renderer.toggleUnitStatus(x, y);
					}
				} else {
					renderer.toggleUnitStatus(x, y);
				}

			moved = false;
			scrollDirection = 0;

			releaseX = e.getX();
	    	if(touchStartX > releaseX){
				if(touchStartX > releaseX + flickThreshold){
					if(!handlerPending){
						handlerPending = true;
						scrollSpeed = Math.abs(touchStartX - releaseX) * 0.0005f;
						if(scrollSpeed > 0.3f) {
							scrollSpeed = 0.3f;
						}
						scrollDirection = 1;	// 負方向（右→左）スクロール
						scrollThread = new Thread(scrollRunnable);
						scrollThread.start();
					}
				}
	    	}else if(touchStartX < releaseX){
				if(touchStartX + flickThreshold < releaseX){
					if(!handlerPending){
						handlerPending = true;
						scrollSpeed = Math.abs(touchStartX - releaseX) * 0.0005f;
						if(scrollSpeed > 0.3f) {
							scrollSpeed = 0.3f;
						}
						scrollDirection = 2;	// 正方向（左→右）スクロール
						scrollThread = new Thread(scrollRunnable);
						scrollThread.start();
					}
				}
	    	}
				break;
			}
			return true;
		} else if(GameState.currentScreen == Constant.BATTLE_PTN_UNIT_SET) {
			// Placement screen: each phase goes straight to the renderer, with no scrolling or
			// flick logic.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isPressed = true;
				renderer.onPlacementDown(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				moved = true;
				renderer.onPlacementMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				released = true;
				renderer.onPlacementUp(x, y);
				isPressed = false;
				released = false;
				moved = false;
				break;
			}

			return true;
		}

		return true;
	}

	/**
	 * Normalized x of the previous down or move event, the base for each incremental scroll.
	 */
	private float prevX;

	public GameRenderer getRenderer() {
		return renderer;
	}

	public void resetScroll() {
		// Leaves direction 1 and speed 10, far above the 0.3 cap a flick can reach.
		scrollDirection = 1;
		scrollSpeed = 10f;

		renderer.resetScroll();
	}

	public void scrollToMax() {
		scrollDirection = 1;
		scrollSpeed = 10f;

		renderer.scrollToMax();
	}

	public void startBattle() {
		renderer.startBattle();
	}

	public void setOnlineBattleLoading(int stage) {
		renderer.loadStage(stage);
	}

	public void finishBattle() {
		renderer.finish();
	}

	public void resetBoard() {
		renderer.resetBoard();
	}

	/**
	 * Adds frames to the player's march time, capped at 1000.
	 */
	public void addMarchFrames(float frames) {
		// Example: 990 plus 25 frames gives 1015, which is clamped to 1000.
		renderer.marchFrames += frames;
		if(renderer.marchFrames > 1000f) renderer.marchFrames = 1000f;
	}

	public void pause() {
		renderer.paused = true;
	}

	public void resume() {
		renderer.paused = false;
	}

	public boolean getBattleEndFlg() {
		return renderer.isBattleEnded();
	}

	public boolean getBattleFailEndFlg() {
		return renderer.isStopped();
	}

	/**
	 * Clears hasWaves on every unit and clears selectingOrderRange. Stores the flag in ordering (the
	 * battle halts while it is set) and returns it unchanged.
	 */
	public boolean setOrdering(boolean ordering) {
		if(renderer.units != null) {
			for (Unit2 unit : renderer.units) {
				unit.hasWaves = false;
			}
		}

		renderer.selectingOrderRange = false;

		renderer.ordering = ordering;

		return ordering;
	}
}
