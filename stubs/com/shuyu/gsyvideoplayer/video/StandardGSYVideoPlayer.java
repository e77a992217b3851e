// Working replacement for GSYVideoPlayer's StandardGSYVideoPlayer: a video player view that plays
// a URL or file through android.media.MediaPlayer on a TextureView (or SurfaceView), with a title
// bar, a seek bar with times, tap / double-tap / horizontal-drag gestures, audio focus, progress
// callbacks, and the state machine and UI hooks (changeUiTo...) that subclasses override. The
// subclass's own layout (getLayoutId) is laid over the video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 300;

    /** The title bar over the top of the video. */
    protected ViewGroup mTopContainer;
    /** The bar with the seek bar and the times under the video. */
    protected ViewGroup mBottomContainer;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (releaseWhenLossAudio) {
                            release();
                        } else {
                            onVideoPause();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        onVideoPause();
                    }
                }
            };

    private TextView titleTextView;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView progressDialogText;
    private SeekBar progressBar;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private String url;
    private long seekOnStart;
    private int bufferPercent;
    private boolean touchingProgressBar;
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private boolean releaseWhenLossAudio = true;
    private GSYVideoProgressListener progressListener;

    private boolean dragging;
    private float downX;
    private int seekTimePosition = -1;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The subclass's layout laid over the video; 0 for none. */
    public int getLayoutId() {
        // Returns 0 here, so no layout is inflated; GSYVideoPlayer's StandardGSYVideoPlayer
        // returns its standard layout, which holds the start button and loading view.
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        addView(createRenderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setPadding(padding, padding, padding, padding);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        top.addView(titleTextView);
        // The bars are built in code here, so a subclass layout's own top and bottom bars never
        // become mTopContainer or mBottomContainer; GSYVideoPlayer instead looks both containers
        // up by id in the inflated layout.
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(padding, padding, padding, padding);
        currentTimeText = timeText(context);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeText = timeText(context);
        bottom.addView(currentTimeText);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(totalTimeText);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        progressDialogText = new TextView(context);
        progressDialogText.setTextColor(Color.WHITE);
        progressDialogText.setBackgroundColor(0x99000000);
        progressDialogText.setPadding(padding, padding, padding, padding);
        progressDialogText.setVisibility(View.GONE);
        addView(progressDialogText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    private static TextView timeText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(stringForTime(0));
        return view;
    }

    private View createRenderView(Context context) {
        if (GSYVideoType.getRenderType() == GSYVideoType.SUFACE) {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceHolder = holder;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceHolder = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });
            return surfaceView;
        }
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        return textureView;
    }

    /** Sets what to play; returns false when url is empty. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, so nothing is cached and the URL is always played
        // directly; GSYVideoPlayer plays through a local caching proxy when it is true.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        this.url = url;
        titleTextView.setText(title);
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    /** The position (ms) the next start begins at. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /** Starts playing what setUp gave, from the start position. */
    public void startPlayLogic() {
        releaseMediaPlayer();
        GSYVideoManager.instance().setCurrentPlayer(this);
        bufferPercent = 0;
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    handlePrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    handler.removeCallbacks(progressTask);
                    onAutoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    handleError();
                }
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
                    setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    setStateAndUi(CURRENT_STATE_PLAYING);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mediaPlayer) {
                    bufferPercent = percent;
                }
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        } else if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            handleError();
        }
        requestAudioFocus();
    }

    private void handlePrepared() {
        prepared = true;
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            bufferPercent = 100;
        }
        if (seekOnStart > 0) {
            mediaPlayer.seekTo((int) seekOnStart);
            seekOnStart = 0;
        }
        totalTimeText.setText(stringForTime(getDuration()));
        mediaPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    private void handleError() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    /** Moves to state and shows it (changeUiTo...). */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        handler.removeCallbacks(progressTask);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                handler.post(progressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                handler.post(progressTask);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** The player that plays in this view. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        // Always this view here; GSYVideoPlayer returns the full-screen player while one is shown.
        return this;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** Position (ms) while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (prepared && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /** Length (ms) of the prepared video, else 0. */
    public int getDuration() {
        return prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public void onVideoPause() {
        if (prepared && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (prepared && mCurrentState == CURRENT_STATE_PAUSE) {
            requestAudioFocus();
            mediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Starts, pauses, resumes or restarts, by the state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (prepared) {
                    requestAudioFocus();
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                // Starts at once here; GSYVideoPlayer first asks in a dialog before playing a
                // network URL without Wi-Fi, when that tip is turned on.
                if (!TextUtils.isEmpty(url)) {
                    startPlayLogic();
                }
                break;
        }
    }

    /** Played to the end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        progressBar.setProgress(100);
        abandonAudioFocus();
    }

    /** Stops and lets go of the video. */
    public void release() {
        handler.removeCallbacks(progressTask);
        releaseMediaPlayer();
        abandonAudioFocus();
        mCurrentState = CURRENT_STATE_NORMAL;
        GSYVideoManager.instance().clearCurrentPlayer(this);
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.reset();
            player.release();
        }
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    /** Whether losing audio focus for good releases the video (else it pauses). */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    /** Whether dragging across the video seeks when not in full screen. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    /** Whether dragging across the video seeks in full screen. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
    }

    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private void updateProgress() {
        if (!prepared) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        if (!touchingProgressBar) {
            progressBar.setProgress(progress);
            currentTimeText.setText(stringForTime(position));
        }
        totalTimeText.setText(stringForTime(duration));
        setSecondaryProgress(bufferPercent);
        if (progressListener != null) {
            progressListener.onProgress(progress, bufferPercent, position, duration);
        }
    }

    /** Shows the buffered part (percent) on the seek bar. */
    protected void setSecondaryProgress(int secProgress) {
        progressBar.setSecondaryProgress(secProgress > 94 ? 100 : secProgress);
    }

    // The UI of each state: the bars show while paused, finished or failed.

    public void changeUiToPreparingShow() {
        // These only switch the bars here; GSYVideoPlayer's versions also show or hide the start
        // button, the loading view and the thumbnail.
        mBottomContainer.setVisibility(View.INVISIBLE);
    }

    public void changeUiToPlayingShow() {
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    public void changeUiToPlayingBufferingShow() {
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    public void changeUiToPauseShow() {
        mTopContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    public void changeUiToCompleteShow() {
        mTopContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
    }

    public void changeUiToError() {
        mTopContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
    }

    /** A single tap: shows or hides the bars. */
    protected void onClickUiToggle() {
        int visibility = mBottomContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        mTopContainer.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    /** A double tap: pauses or plays. */
    protected void touchDoubleUp() {
        if (mCurrentState != CURRENT_STATE_NORMAL) {
            clickStartIcon();
        }
    }

    /** Shows where a drag across the video will seek to. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Only the text is shown here, and deltaX, seekTimePosition and totalTimeDuration go
        // unused; GSYVideoPlayer shows a dialog with a progress bar and a forward or backward icon
        // chosen by the sign of deltaX.
        progressDialogText.setText(seekTime + " / " + totalTime);
        progressDialogText.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressDialog() {
        progressDialogText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            onClickUiToggle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        boolean seekable = prepared && (mIfCurrentIsFullscreen ? isTouchWigetFull : isTouchWiget);
        // Only horizontal drags seek here; GSYVideoPlayer also turns vertical drags into
        // brightness changes on the left half and volume changes on the right half.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                seekTimePosition = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                if (seekable && getWidth() > 0
                        && (dragging || Math.abs(deltaX) > 8 * getResources().getDisplayMetrics().density)) {
                    dragging = true;
                    int duration = getDuration();
                    int start = mediaPlayer.getCurrentPosition();
                    seekTimePosition = (int) Math.max(0, Math.min(duration, start + deltaX * duration / getWidth()));
                    showProgressDialog(deltaX, stringForTime(seekTimePosition), seekTimePosition,
                            stringForTime(duration), duration);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dismissProgressDialog();
                    if (seekTimePosition >= 0 && prepared) {
                        mediaPlayer.seekTo(seekTimePosition);
                    }
                    dragging = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && prepared) {
            currentTimeText.setText(stringForTime((int) ((long) progress * getDuration() / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        if (prepared) {
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * getDuration() / 100));
        }
    }

    /** "mm:ss", or "h:mm:ss" from an hour up. */
    private static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
