/*
 * Runs the stage-select screen. Each resume rebuilds a ViewPager: page 0 is an empty slot, and
 * each later page holds one category's stages. The same pass refreshes the header, mail, order and
 * setting controls and works through one-off prompts. Login bonus and the reviewPending prompt are
 * decided against the stored user row and written back through UserTable, and the reloaded profile
 * replaces GameState.userProfile before the dialogs read it. Network work runs in AsyncTasks,
 * while openFacebookSession, onActivityResult and onSaveInstanceState keep one Facebook Session
 * across login screens and restarts; GameState.stagePage decides which controls show.
 */
package com.nordemex.littleforce.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordemex.littleforce.R;
import com.nordemex.littleforce.adapter.StagePagerAdapter;
import com.nordemex.littleforce.api.result.MailGetResult;
import com.nordemex.littleforce.api.result.StageGetResult;
import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.database.UnitDao;
import com.nordemex.littleforce.database.master.CategoryDao;
import com.nordemex.littleforce.database.master.MailDao;
import com.nordemex.littleforce.database.master.StageDao;
import com.nordemex.littleforce.database.master.UserTable;
import com.nordemex.littleforce.dialog.ActionDialog;
import com.nordemex.littleforce.dialog.OrderListDialog;
import com.nordemex.littleforce.dialog.MailListDialog;
import com.nordemex.littleforce.dialog.MessageDialog;
import com.nordemex.littleforce.dialog.OnlineStageEditDialog;
import com.nordemex.littleforce.dialog.SettingDialog;
import com.nordemex.littleforce.dialog.StageListDialog;
import com.nordemex.littleforce.dialog.StageWriteDialog;
import com.nordemex.littleforce.shopitem.Squad;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.dto.EventRecord;
import com.nordemex.littleforce.dto.ShipmentRecord;
import com.nordemex.littleforce.dto.Stage2;
import com.nordemex.littleforce.dto.TagRecord;
import com.nordemex.littleforce.util.DateUtils;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.StageUnlocker;
import com.nordemex.littleforce.view.PageTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

@SuppressLint("NewApi")
public class StageActivity extends BaseActivity {

	/**
	 * Passes activity lifecycle events to the Facebook SDK; it is created in onCreate only after
	 * the initialization check passes, and it is cleared in onDestroy.
	 */
	public UiLifecycleHelper lifecycleHelper;

    RelativeLayout rootLayout = null;

	private Button arrowRightButton;
	private Button arrowLeftButton;
	private Button mailButton;
	public TextView mailNewText;
	private Button settingButton;
	private Button orderButton;

	public StagePagerAdapter stagePagerAdapter = null;

	public StageListDialog stageListDialog = null;
	public OnlineStageEditDialog stageEditDialog = null;

	public InterstitialAd interstitialAd = null;

	/**
	 * Stage code to challenge, taken from the STAGE_CODE extra; onResume uses it to tell a fresh
	 * code from one already handled on an earlier resume.
	 */
	public String stageCode = null;

	Thread backgroundThread = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new StopThreadHandler(this);

    public Runnable updateRunnable = new PollingRunnable(this);

    ViewPager stagePager = null;

    /**
     * Set by updateMailState and read by updateButtonVisibility, so leaving page 0 can restore the
     * mail button and badge without querying MailDao again.
     */
    private boolean hasMail = false;
    private boolean hasNewMail = false;
    /**
     * Set when the login bonus has just been granted and cleared once its dialog is shown later in
     * the same onResume; while it is set, the bonus check is skipped.
     */
    private boolean loginBonusPending = false;
    boolean reviewPending = false;

    /**
     * When true, the next onActivityResult is consumed without reaching the Facebook session, and
     * the flag resets itself after that one call.
     */
    boolean ignoreActivityResult = false;

    int scrollDirection = 0;

    boolean longPressing = false;

    /**
     * One callback shared by both open paths in openFacebookSession, routing every state change to
     * onSessionStateChanged.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    public MailListDialog mailListDialog = null;

    OrderListDialog orderDialog = null;

    SettingDialog settingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When BaseActivity reports it is not ready, nothing below runs: no layout, Facebook
        // helper or ad exists, and onResume skips its work as well.
        if(!isInitialized()){
            return;
        }

        this.lifecycleHelper = new UiLifecycleHelper(this, new LifecycleSessionCallback(this));
        this.lifecycleHelper.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_stage);

        this.rootLayout = (RelativeLayout)this.findViewById(R.id.root);

        // 広告
        if(GameState.userProfile.weightB.intValue()==0 && !GameState.isOnline) {
            // The interstitial is created and starts loading only when weightB is 0 and the game
            // is offline; otherwise interstitialAd stays null.
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_id_intes));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        }

        // Mail is fetched only while GameState.mailFetched is false, not on every creation.
        if(!GameState.mailFetched){
            // executeOnExecutor with the thread pool lets this task run alongside other AsyncTasks
            // instead of queuing on the serial executor that execute uses from API 13 on; older
            // platforms fall back to execute.
            AsyncTask<String, Void, MailGetResult> task = new MailFetchTask(this);
            if (Build.VERSION.SDK_INT >= 13) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            } else {
                task.execute("");
            }
        }
	}

	@Override
	public void onResume() {

        // super.onResume must still be called on the early exit, or Android throws for the missing
        // super call.
        if(!isInitialized()){
            super.onResume();
            return;
        }

        refreshStatus();
        setupFooter();

        this.arrowRightButton = (Button)this.findViewById(R.id.btn_arrow_right);
        this.arrowLeftButton = (Button)this.findViewById(R.id.btn_arrow_left);

        // ヘッダーの情報を設定
        TextView costTxt = (TextView)this.findViewById(R.id.txt_home_cost);
        TextView hpTxt = (TextView)this.findViewById(R.id.txt_home_hp);
        TextView opTxt = (TextView)this.findViewById(R.id.txt_home_op);

        UnitDao unitDao = new UnitDao(this.getApplicationContext());
        // Header figures come from the base unit for the player's current level, read again on
        // each resume so they follow level changes.
        Unit2 unit = unitDao.findBaseLevel(null, GameState.userProfile.level);

        this.setTextWithFont(costTxt, "COST " + unit.armor.cost.toString());
        this.setTextWithFont(hpTxt, unit.armor.hp.toString());
        this.setTextWithFont(opTxt, unit.armor.op.toString());

        // オーダーボタンの初期化と設定
        this.orderButton = (Button)this.findViewById(R.id.btn_order);
        this.orderButton.setOnClickListener(new OrderDialogOpenListener(this));

        // メールボタンの設定
        this.updateMailState();

        // 設定ボタンの初期化と設定
        this.settingButton = (Button)this.findViewById(R.id.btn_setting);
        this.settingButton.setOnClickListener(new SettingDialogOpenListener(this));

        // 背景をアニメーションさせる
        LinearLayout background = (LinearLayout)this.findViewById(R.id.ll_stage_back);

        // Slides the background from one screen width right to one screen width left over 20
        // seconds, repeating without end, with the interpolator resource.
        TranslateAnimation translate = new TranslateAnimation(GameState.screenWidth, - GameState.screenWidth, 0f, 0f);
        translate.setDuration(20000);
        translate.setRepeatCount(Animation.INFINITE);
        translate.setInterpolator(this.getApplicationContext(), R.anim.interpolator);

        background.startAnimation(translate);

        // ヘッダーの各項目をアニメーションさせる
        LinearLayout costLayout = (LinearLayout)findViewById(R.id.ll_home_cost);
        LinearLayout hpLayout = (LinearLayout)findViewById(R.id.ll_home_hp);
        LinearLayout opLayout = (LinearLayout)findViewById(R.id.ll_home_op);

        costLayout.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.stage_left_in));
        hpLayout.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.stage_left_in));
        opLayout.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.stage_left_in));

        List<Squad> squadList = new ArrayList<>();
        // 最初にダミーを一つ追加
        squadList.add(null);

        // 必要な情報を取得
        CategoryDao dao = new CategoryDao(getApplicationContext());
        // The category search is filtered with tagOrder 1, and the order of the returned tags sets
        // the order of the pages.
        TagRecord paramRecordT = new TagRecord();
        paramRecordT.tagOrder = 1;
        List<TagRecord> tagList = dao.searchCategories(null, paramRecordT);
        StageDao stageDao = new StageDao(getApplicationContext());
        List<Stage2> stageList = stageDao.query(null, null);

        Squad squad = new Squad();
        squad.stages = new ArrayList<>();

        // マスターデータを整列
        for(TagRecord t : tagList){
            squad.formation = t;
            // Pairs each stage with the tag whose tagId equals its categoryId. For example, tags 3
            // and 5 with stages in categories 5, 5 and 9 give one squad for tag 5 with two stages;
            // tag 3 gets none and is dropped, and the category 9 stage goes unused.
            for(Stage2 s : stageList){
                if(t.tagId.intValue() == s.categoryId.intValue()){
                    squad.stages.add(s);
                }
            }
            if(squad.stages.size() > 0){
                squadList.add(squad);
            }
            // A fresh Squad per tag is needed because the one just added stays in squadList by
            // reference.
            squad = new Squad();
            squad.stages = new ArrayList<>();
        }

        this.stagePager = (ViewPager)this.findViewById(R.id.vp_stage);
        this.stagePagerAdapter = new StagePagerAdapter(this, squadList);

        this.stagePager.setAdapter(stagePagerAdapter);
        // GameState.stagePage restores the earlier page; page 0 is the empty slot, so category
        // pages start at 1.
        this.stagePager.setCurrentItem(GameState.stagePage);
        this.stagePager.setPageTransformer(true, new PageTransformer());

        this.stagePager.setOnPageChangeListener(new StagePageChangeListener(this));

		// Runs after the adapter is set because it reads getCount for the right arrow.
		this.updateButtonVisibility();

        // 矢印ボタンの初期化と設定
		this.arrowRightButton.setOnClickListener(new StageNextPageListener(this));
		this.arrowRightButton.setOnLongClickListener(new StageNextLongPressListener(this));
		this.arrowRightButton.setOnTouchListener(new StageNextReleaseListener(this));
		this.arrowLeftButton.setOnClickListener(new PrevStageClickListener(this));
		this.arrowLeftButton.setOnLongClickListener(new StagePrevLongPressListener(this));
		this.arrowLeftButton.setOnTouchListener(new StagePrevReleaseListener(this));

        Intent intent = this.getIntent();
        // A code is handled once: the first resume reads STAGE_CODE into stageCode, and the next
        // resume finds stageCode set and clears both it and the extra, so the challenge below runs
        // a single time per code.
        if(StringUtils.isEmpty(this.stageCode)){
            this.stageCode = intent.getStringExtra("STAGE_CODE");
        }else{
            this.stageCode = null;
            intent.putExtra("STAGE_CODE", "");
        }

        // ステージコードが渡された場合は、該当ステージの情報を取得する
        if(StringUtils.isNotEmpty(this.stageCode)){

            // A challenge needs a Twitter or Facebook ID; without either, only the not_login
            // message is shown.
            if(StringUtils.isEmpty(GameState.userProfile.twitterId)
                    && StringUtils.isEmpty(GameState.userProfile.facebookId)
                    ){
                this.showMessage(this.getString(R.string.not_login));
            }else {

                AsyncTask<String, Void, StageGetResult> task = new StageChallengeTask(this);
                if (Build.VERSION.SDK_INT >= 13) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else {
                    task.execute("");
                }
            }
        }

        // ログインボーナス出現判定
        // 前回ログインと今回で差があればログインボーナスをセットとする
        // 1日で2ポイントとして累計が30日でカンスト
        if(!this.loginBonusPending){
            // The && operators bind tighter than ||, so the test is a stored login date with a
            // positive daysBetween against today, or no stored date, and in both cases loginDays
            // below 30. Each grant adds 1 to loginDays and 2 to priceB, so a user at 29 days
            // reaches 30 and is not granted again.
            if((GameState.userProfile.getLoginDate() != null
                    && DateUtils.daysBetween(DateUtils.formatDate(new Date(), "yyyy/MM/dd"), GameState.userProfile.getLoginDateText()) > 0
                    || GameState.userProfile.getLoginDate() == null)
                    && GameState.userProfile.loginDays.intValue() < 30){

                final UserTable userTable = new UserTable(this.getApplicationContext());
                ShipmentRecord record = new ShipmentRecord();
                record.userId = GameState.userProfile.userId;
                record.priceB = GameState.userProfile.priceB.intValue() + 2;
                record.loginDays = GameState.userProfile.loginDays.intValue() + 1;
                record.loginDate = new Date();
                // update gets only the userId and the fields to change; the profile is then
                // reloaded from the first row of selectAll so GameState holds what was written.
                userTable.update(null, record);

                GameState.userProfile = userTable.selectAll(null).get(0);

                this.loginBonusPending = true;
            }
        }

        // Runs only when GameState.reviewDays is positive. The prompt fires when no date is stored
        // or when daysBetween reaches reviewDays, and only while reviewFlag is 0. Writing today's
        // date restarts the wait, so with reviewDays 3 the next prompt is at least three days
        // away.
        if(GameState.reviewDays>0 && !this.reviewPending){
            // レビュー依頼判定
            if((GameState.userProfile.getReviewDateText() != null
                    && DateUtils.daysBetween(DateUtils.formatDate(new Date(), "yyyy/MM/dd"), GameState.userProfile.getReviewDateText()) >= GameState.reviewDays
                    || GameState.userProfile.getReviewDateText() == null)
                    && GameState.userProfile.reviewFlag.intValue() == 0){

                final UserTable userTable = new UserTable(this.getApplicationContext());
                ShipmentRecord record = new ShipmentRecord();
                record.userId = GameState.userProfile.userId;
                record.reviewDate = new Date();
                userTable.update(null, record);

                GameState.userProfile = userTable.selectAll(null).get(0);

                this.reviewPending = true;
            }
        }

        if(this.loginBonusPending){
            MessageDialog md = new MessageDialog(this, GameState.screenWidth, GameState.screenHeight);
            // Format arguments are the new loginDays, the cap of 30 and the 2 points given per
            // day.
            md.setMessage(String.format(
                    this.getString(R.string.login_bonus_msg), GameState.userProfile.loginDays, 30, 2));
            md.show();
            // refreshStatus runs again because the bonus changed the profile after the first call
            // at the top of onResume.
            this.refreshStatus();
            this.loginBonusPending = false;
        }

        if(this.reviewPending){
            ActionDialog md = new ActionDialog(this, GameState.screenWidth, GameState.screenHeight);
			md.setMessage(
					String.format(this.getString(R.string.review_msg), Constant.REVIEW_JEM_CNT));
            // The action button's listener receives this dialog; Constant.REVIEW_JEM_CNT only
            // fills the message text here.
            md.actionButton.setOnClickListener(new RateBonusListener(this, md));
            md.show();
            this.reviewPending = false;
        }

        // 送信データがあれば書き込みダイアログを表示する
        if(GameState.postStageNo != null){

            // Type is 2 when only facebookId is set and 1 when facebookId is empty. When both IDs
            // are set, nextInt(2) gives 0 or 1, so adding 1 picks 1 or 2 with equal odds.
            int type = 2;

            // 両方のIDがある場合はランダムに選ぶ
            if(StringUtils.isNotEmpty(GameState.userProfile.facebookId)
                    && StringUtils.isNotEmpty(GameState.userProfile.twitterId)){
                Random random = new Random();
                type = random.nextInt(2) + 1;
            }else if(!StringUtils.isNotEmpty(GameState.userProfile.facebookId)){
                type = 1;
            }

            StageWriteDialog wallDialog = new StageWriteDialog(this,
                    GameState.screenWidth, GameState.screenHeight, type, GameState.postStageNo);
            wallDialog.show();
            // Cleared after showing, so the write dialog appears once per posted stage.
            GameState.postStageNo = null;
        }

        // A new global layout listener is added on every resume.
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ScreenSizeListener(this));

		StageUnlocker.unlockStage(this, 1);

        StageUnlocker.unlockStage(this, 6);

		super.onResume();
	}

    /**
     * Page 0 is the empty slot, so it has no left arrow and hides the order, mail and setting
     * controls. The last page, at getCount minus 1, has no right arrow; for example, three
     * category pages make getCount 4, so the right arrow shows on pages 0 to 2.
     */
    public void updateButtonVisibility(){

        if(GameState.stagePage > 0){
            this.arrowLeftButton.setVisibility(View.VISIBLE);
        }else{
            this.arrowLeftButton.setVisibility(View.GONE);
        }

        if(GameState.stagePage < this.stagePagerAdapter.getCount() - 1){
            this.arrowRightButton.setVisibility(View.VISIBLE);
        }else{
            this.arrowRightButton.setVisibility(View.GONE);
        }

        if(GameState.stagePage == 0){
            this.orderButton.setVisibility(View.GONE);
            this.mailButton.setVisibility(View.GONE);
            this.mailNewText.setVisibility(View.GONE);
            this.settingButton.setVisibility(View.GONE);
            // On page 0, server stage data is fetched when it is missing and the user has a
            // Twitter or Facebook ID, so each call here fetches again until
            // GameState.stageGetResult is no longer null.
            if(GameState.stageGetResult == null
                    && (StringUtils.isNotEmpty(GameState.userProfile.twitterId)
                    || StringUtils.isNotEmpty(GameState.userProfile.facebookId))
                    ){
                this.fetchStageData();
            }
        }else{
            this.orderButton.setVisibility(View.VISIBLE);
            // The mail button and badge follow the flags from the last updateMailState call rather
            // than a new query.
            if(this.hasMail){
                this.mailButton.setVisibility(View.VISIBLE);
            }else{
                this.mailButton.setVisibility(View.GONE);
            }
            if(this.hasNewMail)
                this.mailNewText.setVisibility(View.VISIBLE);

            this.settingButton.setVisibility(View.VISIBLE);
            this.headerLayout.setVisibility(View.VISIBLE);
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any mail row shows the mail button, and any row with eventLevel 0 also shows the new badge;
     * both stay hidden on page 0. The views are looked up lazily here, so this must run before
     * updateButtonVisibility, which uses them directly. Every call installs a new click listener
     * holding this call's MailDao.
     */
    public synchronized void updateMailState(){

        MailDao dao = new MailDao(this.getApplicationContext());
        List<EventRecord> mailList = dao.query(null, null);

        if(this.mailButton==null)
            this.mailButton = (Button)this.findViewById(R.id.btn_mail);
        if(this.mailNewText==null){
            this.mailNewText = (TextView)this.findViewById(R.id.txt_mail_new);
            this.mailNewText.setTypeface(GameState.fontRegular);
        }

        if(mailList.size()!=0){
            this.hasMail = true;
            this.mailButton.setVisibility((GameState.stagePage == 0) ? View.GONE : View.VISIBLE);
            this.mailNewText.setVisibility(View.GONE);

            // Reset before the scan, so it ends true only if this call finds an eventLevel 0 row.
            this.hasNewMail = false;
            for(EventRecord r : mailList){
                if(r.eventLevel == 0){
                    this.mailNewText.setVisibility((GameState.stagePage == 0) ? View.GONE : View.VISIBLE);
                    this.hasNewMail = true;
                    break;
                }
            }
        }else{
            this.hasMail = false;
            this.mailButton.setVisibility(View.GONE);
            this.mailNewText.setVisibility(View.GONE);
        }

        this.mailButton.setOnClickListener(new MailListClickListener(this, dao));

    }

    /**
     * When a Facebook ID is stored, the session is opened or restored first; UserDataSyncTask then
     * starts right away without waiting for the session to open.
     */
    public void fetchStageData(){
        // FacebookのIDがある場合はセッションを開く
        if(StringUtils.isNotEmpty(GameState.userProfile.facebookId))
            this.openFacebookSession();
        AsyncTask<String, Void, StageGetResult> task = new UserDataSyncTask(this);
        if (Build.VERSION.SDK_INT >= 13) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            task.execute("");
        }
    }

    /**
     * An already open active session is reused through openActiveSession. Otherwise a missing or
     * closed one is replaced by a new active Session, opened for read in legacy mode with ONLY_ME
     * audience and only the user_friends permission. Both paths report through statusCallback.
     */
    public void openFacebookSession(){

        Session session = Session.getActiveSession();

        // セッション復元
        if (session != null && session.isOpened()) {
            Session.openActiveSession(this, true, this.statusCallback);
        }else{

            // first request
            if (session == null || session.isClosed()) {
                session = new Session(this);
                Session.setActiveSession(session);
            }

            Session.OpenRequest request = new Session.OpenRequest(this);
            request.setDefaultAudience(SessionDefaultAudience.ONLY_ME);
            request.setIsLegacy(true);

            List<String> permissions = new ArrayList<>();
            permissions.add("user_friends");
            request.setPermissions(permissions);
            session.openForRead(request.setCallback(this.statusCallback));
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Consumes the one-time skip; any other result goes to the active session so a Facebook
        // login screen can complete.
        if(this.ignoreActivityResult){
            this.ignoreActivityResult = false;
        }else{
            Session session = Session.getActiveSession();
            session.onActivityResult(this, requestCode, resultCode, data);
        }
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        // Stores the active session in the bundle so it survives the activity being recreated.
        Session.saveSession(session, outState);
    }

    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {

            onSessionStateChanged(session, state, exception);
        }
    }

    /**
     * The exception and token-update branches only print. With a non-empty access token, a me
     * request runs first when no facebookId is stored, and the friend list request runs every
     * time.
     */
    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if(exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException) {
            System.out.println("EXCEPTION");
        }else if (state == SessionState.OPENED_TOKEN_UPDATED){
            System.out.println("OPENED_TOKEN_UPDATED");
        }

        if (StringUtils.isNotEmpty(session.getAccessToken())) {

            // UID保有をしていない場合は
            if(StringUtils.isEmpty(GameState.userProfile.facebookId)){
                Request.newMeRequest(session, new FacebookUserCallback(this, session)).executeAsync();
            }

            Request.newMyFriendsRequest(session, new FriendListCallback(this)).executeAsync();
        }
    }

    @Override
    public void onDestroy() {

        // Any exception from this cleanup is swallowed, so super.onDestroy is always reached.
        try{
            this.releaseViews(this.findViewById(R.id.root));

            this.lifecycleHelper = null;

            this.stagePager = null;
            this.stagePagerAdapter = null;

            this.orderButton = null;
            this.settingButton = null;
            this.mailButton = null;
            this.mailNewText = null;

            this.orderDialog = null;
            this.mailListDialog = null;
            this.settingDialog = null;

            this.arrowRightButton = null;
            this.arrowLeftButton = null;

            this.stageListDialog = null;
            this.stageEditDialog = null;

            // A started background thread is interrupted and its reference dropped.
            if(this.backgroundThread != null){
                this.backgroundThread.interrupt();
                this.backgroundThread = null;
            }

        }catch(Exception e){
        }

        super.onDestroy();
    }
}
