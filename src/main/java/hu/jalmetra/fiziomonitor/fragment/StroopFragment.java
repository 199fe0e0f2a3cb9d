/*
 * Runs a timed colour-word test: once the server accepts a start request, the user taps a start
 * area and sees a series of colour names, each painted in some colour, and taps the button for the
 * paint colour. A java.util.Timer moves to the next item every 2000 ms on a background thread,
 * scores the tap made during each interval, and posts view changes to the UI thread. After the
 * last item the result page shows the score and makes the header save visible; save submits the
 * score and opens the stop screen, while abort cancels the whole measurement.
 */
package hu.jalmetra.fiziomonitor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.activity.MainActivity;
import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.callback.OnHeaderListener;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.StroopItem;
import hu.jalmetra.fiziomonitor.preferences.Prefs;
import hu.jalmetra.fiziomonitor.util.JsonUtil;
import hu.jalmetra.fiziomonitor.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class StroopFragment extends Fragment {
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.rl_start_test)
    RelativeLayout rlStartTest;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.tv_correct_ansvers)
    TextView tvCorrectAnsvers;
    @BindView(R.id.ll_test)
    LinearLayout llTest;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_blue)
    TextView tvBlue;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_green)
    TextView tvGreen;
    @BindView(R.id.tv_yellow)
    TextView tvYellow;

    /**
     * Milliseconds each item stays on screen, and also the delay before the first scoring tick;
     * with 100 items the run lasts 100 × 2000 = 200000 ms.
     */
    private final int DURATION = 2000;
    /**
     * Number of rounds: nextRound stops when counter reaches it, and getItems sizes the table with
     * it.
     */
    private final int ITEM_COUNT = 100;

    private StroopItem[] items;
    private StroopItem currentItem;
    /**
     * The last colour tapped in the current interval; the colour buttons write it on the UI
     * thread, and the timer thread reads it and resets it to -1 after each tick.
     */
    private int selectedColor;
    /**
     * Count of intervals in which the tapped colour equalled the item's visible colour; goOn sends
     * it to the server.
     */
    private int score;
    /**
     * Index of the item on screen; it is never reset, so another startTest call continues from
     * where the previous run stopped.
     */
    private int counter;
    /**
     * Created in the same success block that attaches the listeners that call startTest.
     */
    private Timer timer;
    //colors
    private int blue;
    private int red;
    private int green;
    private int black;
    private int yellow;


    /**
     * url is the address of the start request and is later overwritten with the address from the
     * server's reply; measureId is only passed on to the stop screen.
     */
    public static StroopFragment newInstance(String url, int measureId) {
        StroopFragment fragment = new StroopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("measureId", measureId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stroop, container, false);

        // Views must be bound and items built before init, because init's reply wires the views
        // and rounds read items.
        ButterKnife.bind(this, v);
        initColors();
        init();
        return v;
    }

    private void initColors() {
        black = getResources().getColor(android.R.color.black);
        blue = Color.parseColor("#0000ff");
        red = Color.parseColor("#ff0000");
        green = Color.parseColor("#00ff00");
        yellow = Color.parseColor("#ffff00");
        items = getItems();
    }

    private void init() {
        // The start request goes out as soon as the view is created; none of the test's click
        // listeners exist until a reply with save equal to 1 arrives.
        final String url = getArguments().getString("url");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stroopTest(getContext(), url, Prefs.getLogin(getContext()).getToken(),  new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        // The reply is parsed into a DeepBreathMeasure, whose url and id identify
                        // this test when the score is submitted.
                        DeepBreathMeasure measure = JsonUtil.parseStroopMeasure(response);
                        if(measure != null) {
                            if(measure.getSave() == 1) {
                                // Overwrites the start URL, so goOn posts to the address the
                                // server returned; stroopId is stored here for goOn to read.
                                getArguments().putString("url", measure.getUrl());
                                getArguments().putInt("stroopId", measure.getId());
                                ((MainActivity) getActivity()).setHeaderListener(new OnHeaderListener() {
                                    @Override
                                    public void onAbort() {
                                        abort();
                                    }

                                    @Override
                                    public void onSave() {
                                        goOn();
                                    }
                                });
                                ((MainActivity) getActivity()).setSaveButtonVisibility(false);

                                // Both start areas begin the test in the same way.
                                rlStartTest.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startTest();
                                    }
                                });
                                rlStart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startTest();
                                    }
                                });
                                // Each colour button only records the choice; scoring happens at
                                // the next timer tick, and a later tap in the same interval
                                // replaces an earlier one.
                                tvRed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedColor = StroopItem.StroopColor.RED;
                                    }
                                });
                                tvBlack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedColor = StroopItem.StroopColor.BLACK;
                                    }
                                });
                                tvBlue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedColor = StroopItem.StroopColor.BLUE;
                                    }
                                });
                                tvGreen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedColor = StroopItem.StroopColor.GREEN;
                                    }
                                });
                                tvYellow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectedColor = StroopItem.StroopColor.YELLOW;
                                    }
                                });
                                timer = new Timer();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception error) {

                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Shows the item at counter at once and schedules a scoring tick every DURATION ms, the first
     * after DURATION ms. Example: item 0 appears at 0 ms and is scored at 2000 ms, when item 1
     * appears; item 99 is scored at 200000 ms, and then the result page appears.
     */
    private void startTest() {
        showTestPage();

        currentItem = items[counter];
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });

        // Cancelling first stops any schedule left by an earlier start tap, so a second tap does
        // not leave two timers scoring; a cancelled Timer cannot take new tasks, hence the new
        // instance.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                if(currentItem.getVisibleColor() == selectedColor) {
                    Log.d("score", "selectedColor: " + selectedColor + "    visibleColor: " + currentItem.getVisibleColor());
                    ++score;
                }
                // nextRound advances counter and either shows the next item or posts the result
                // page.
                boolean hasNext = nextRound();
                if(!hasNext) {
                    // Cancelling from inside its own task ends the schedule after this run.
                    timer.cancel();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResultPage();
                        }
                    });
                }
                // The reset makes a tap count only for the interval in which it was made.
                selectedColor = -1;
            }
        }, DURATION, DURATION);
    }

    private boolean nextRound() {
        // Pre-increment: counter 98 becomes 99, still below 100, so item 99 is shown; counter 99
        // becomes 100 and the method returns false.
        boolean hasNext = ++counter < ITEM_COUNT;
        if(hasNext) {
            currentItem = items[counter];
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResultPage();
                }
            });
        }
        return hasNext;
    }

    /**
     * Sends stroopId and the final score to the URL stored by init's success reply; a reply that
     * parses opens the stop screen with the measureId from newInstance.
     */
    private void goOn() {
        final String url = getArguments().getString("url");
        final int stroopId = getArguments().getInt("stroopId");
        final int measureId = getArguments().getInt("measureId");
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.stopStroopTest(getContext(), url, Prefs.getLogin(getContext()).getToken(), stroopId, score, new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        if(JsonUtil.parseSaveStroop(response) != null) {
                            ((MainActivity) getActivity()).setStopMeasureFragment(url, measureId);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    /**
     * Abort sends only the login token, not the test URL; when the reply parses as true, the
     * stored current diary is cleared, backEnabled is set and the app returns to its first page.
     */
    private void abort() {
        NetworkUtil.run(getContext(), new Runnable() {
            @Override
            public void run() {
                Conn.abortMeasure(getContext(), Prefs.getLogin(getContext()).getToken(), new Conn.ResponseListener<String>() {
                    @Override
                    public void onReady(String response) {
                        if(JsonUtil.parseAbortMeasure(response)) {
                            Prefs.setCurrentDiary(getContext(), null);
                            ((MainActivity) getActivity()).backEnabled = true;
                            ((MainActivity) getActivity()).toFirstPage();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        Toast.makeText(getContext(), getString(R.string.connection_failed), Toast.LENGTH_LONG).show();
                    }
                }, true);
            }
        }, null, null);
    }

    @Override
    public void onDestroyView() {
        // timer is null if the start request never succeeded; cancelling stops ticks from updating
        // the page after its view is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Shows the name of textColor painted in the visible colour; a textColor that matches none of
     * the five cases leaves the text empty.
     */
    private void refreshUI() {
        tvColor.setTextColor(currentItem.getVisibleColorInt());
        String text = "";
        switch (currentItem.getTextColor()) {
            case StroopItem.StroopColor.BLUE: text = getString(R.string.blue); break;
            case StroopItem.StroopColor.RED: text = getString(R.string.red); break;
            case StroopItem.StroopColor.BLACK: text = getString(R.string.black); break;
            case StroopItem.StroopColor.GREEN: text = getString(R.string.green); break;
            case StroopItem.StroopColor.YELLOW: text = getString(R.string.yellow); break;
        }
        tvColor.setText(text);
    }

    private void showTestPage() {
        llTest.setVisibility(View.VISIBLE);
        llDescription.setVisibility(View.GONE);
        llResult.setVisibility(View.GONE);
    }

    private void showDescriptionPage() {
        llDescription.setVisibility(View.VISIBLE);
        llTest.setVisibility(View.GONE);
        llResult.setVisibility(View.GONE);
    }

    private void showResultPage() {
        llResult.setVisibility(View.VISIBLE);
        llDescription.setVisibility(View.GONE);
        llTest.setVisibility(View.GONE);
        // Making header save visible lets the user submit the score through onSave, which calls
        // goOn.
        tvCorrectAnsvers.setText(getString(R.string.correct_answers, score));
        ((MainActivity) getActivity()).setSaveButtonVisibility(true);
    }

    /**
     * Item i pairs visibleColors[i] with textColors[i]. Both arrays need at least ITEM_COUNT (100)
     * entries, because rounds index items up to 99.
     */
    private StroopItem[] getItems() {
        StroopItem[] items = new StroopItem[ITEM_COUNT];
        int[] visibleColors = {3,5,2,4,1,3,2,3,4,1,4,3,5,1,4,2,3,2,1,5,2,4,3,5,2,1,4,1,5,3,5,1,2,4,3,5,1,2,3,4,1,5,4,2,5,3,2,3,4,3,2,4,3,1,3,1,4,3,3,2,4,1,3,3,1,2,3,4,2,3,3,2,1,3,2,4,3,3,1,4,1,3,4,2,4,3,3,1,2,3,3,2,1,3,3,4,1,4,3,2};
        int[] textColors = {4,2,3,1,5,4,5,1,3,2,5,4,1,3,2,1,2,4,5,3,1,5,2,1,3,4,3,2,4,5,2,3,4,5,2,1,4,3,5,1,4,2,3,1,3,4,5,1,2,5,1,5,4,2,1,3,2,3,5,4,2,3,5,1,4,5,4,1,3,2,3,4,2,4,5,3,1,2,5,1,4,5,1,3,2,4,3,5,1,2,1,4,3,2,1,5,2,3,4,5};
        // The loop runs over visibleColors.length, so that array must not be longer than
        // ITEM_COUNT, or the write into items throws ArrayIndexOutOfBoundsException; textColors
        // must be at least as long as visibleColors.
        for(int i = 0; i < visibleColors.length; i++) {
            items[i] = new StroopItem(visibleColors[i], textColors[i]);
        }
        return items;
    }
}
