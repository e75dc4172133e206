/*
 * Shows one room's switchboard and turns taps on its images into commands sent through a
 * ControllingClass. Each toggle handler reads the SingleRoomModel at a fixed index of roomModelArr
 * and takes its last status string. It swaps a trailing H for L or L for H and passes the result
 * to control.particleSend. Loads typed Dummy are ignored, and Geyser loads are recorded in
 * itemGyeser with isGeyserClicked raised. onResume builds the request parameters from the intent's
 * room name and product number and creates a new ControllingClass each time. Helper methods queue
 * Volley requests on AppController to record a status, add a schedule alert or delete one, and
 * successful alert and delete responses clear isGeyserClicked.
 */
package com.minoto.aven.touchboards;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.thebluealliance.spectrum.SpectrumPalette;
import com.minoto.aven.ControllingClass;
import com.minoto.aven.DatabaseHelper;
import com.minoto.aven.R;
import com.minoto.aven.app.AppController;
import com.minoto.aven.app.BaseActivity;
import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.networkconnections.NetworkConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the palette callback to recolour the screen and the control callback so the
 * ControllingClass built in onResume can report back to this activity.
 */
public class SingleRoomActivity extends BaseActivity implements
        SpectrumPalette.OnColorSelectedListener, ControllingClass.OnControlResponce {
	/**
	 * Labels for the room-frame slots; only tv_fan is changed here, hidden at creation.
	 */
	TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_eight, tv_fan;
	String roomName;
	/**
	 * Room-frame images: img_up, img_down and img_fan send a fixed command for the load at index
	 * 0, while img_two, img_three, img_four, img_six, img_seven and img_eight map to a load index
	 * that depends on productName. All start INVISIBLE.
	 */
	ImageView img_down, img_one, img_two, img_three, img_four, img_five,
			img_six, img_seven, img_eight, img_up, img_fan, img_two_three,
			img_three_four, img_six_seven, img_seven_eight;

	/**
	 * Fan step images, all hidden at creation and given no click listener here.
	 */
	ImageView img_f1, img_f1_f2, img_f2, img_f2_f3, img_f3, img_f3_f4, img_f4, img_f4_fan;
	/**
	 * Switch-board buttons; button n toggles the load at index n-1 of roomModelArr. They start
	 * GONE along with ll_switch_board.
	 */
	private ImageView img_switch_one, img_switch_two, img_switch_three, img_switch_four,
			img_switch_five, img_switch_six, img_switch_seven, img_switch_eight;

	/**
	 * Connector images between room-frame slots, hidden at creation with no listener.
	 */
	ImageView img_one_two, img_five_six, img_four_up, img_eight_down;
	Activity activity;
	TextView tv_room_name;
	private LinearLayout ll_room_frame, ll_switch_board;
	/**
	 * Loads of the room in slot order; every handler reads it by fixed index after a size check,
	 * so the list must be non-null before any tap is handled.
	 */
	private ArrayList<SingleRoomModel> roomModelArr;

	/**
	 * Preferences file named after the package; supplies isOnlinePannel, UserId and productNumber.
	 */
	private SharedPreferences shared;
	/**
	 * Product number from the launching intent, sent with the room name in the onResume
	 * parameters. The alert and delete requests read productNumber from preferences instead of
	 * this field.
	 */
	private String productno = "";
	/**
	 * Snapshot of the online flag taken once in onCreate; onCreateOptionsMenu reads the preference
	 * again rather than this field.
	 */
	private boolean isOnlinePannel;
	/**
	 * Callback handed to ControllingClass; set to this activity in onResume just before the sender
	 * is built.
	 */
	private ControllingClass.OnControlResponce onControlResponce;
	/**
	 * Sender for all toggle and up/down/fan commands; replaced with a new instance on every
	 * onResume, including when the panel icon is tapped.
	 */
	private ControllingClass control;
	/**
	 * Animation started on a tapped room-frame image before its command is sent.
	 */
	private Animation animationLeft;
	/**
	 * Selects which load index each room-frame image controls; it is compared with equals, so it
	 * must be non-null when those images are tapped. Any value other than the codes checked in the
	 * handlers makes those images do nothing.
	 */
	String productName;
	/**
	 * Gives a 150 ms buzz per tap.
	 */
	private Vibrator vibrator;
	/**
	 * Most recent Geyser load tapped, kept together with isGeyserClicked.
	 */
	private SingleRoomModel itemGyeser;

	/**
	 * Set whenever a Geyser load is toggled and cleared only by a successful alert or delete
	 * response while a network is present.
	 */
	private boolean isGeyserClicked;
	/**
	 * Optional click sound; switch-board handlers play it only when non-null.
	 */
	MediaPlayer mp;
	private JSONArray jsonArray1;
	private Toolbar toolbar;

	/**
	 * Inflates the layout, reads the room and product from the intent, hides every room-frame and
	 * switch-board view, and attaches all click listeners; data loading and the control sender are
	 * left to onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_room);

		MainActivity main = new MainActivity();
		this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// getStringExtra returns null for a missing extra, so roomName and productno can still be
		// null here; the empty-string fallback applies only when there is no intent at all.
		if (getIntent() != null) {
			roomName = getIntent().getStringExtra("room_name");
			productno = getIntent().getStringExtra("productNumber");
		} else {
			roomName = "";
			productno = "";
		}

		toolbar.setTitle(roomName);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.left_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Private preferences named by package; isOnlinePannel defaults to false when never
		// stored.
		shared = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		isOnlinePannel = shared.getBoolean("isOnlinePannel", false);
		shared.edit().apply();

		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		img_down = (ImageView) findViewById(R.id.img_down);
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_three = (ImageView) findViewById(R.id.img_three);
		img_four = (ImageView) findViewById(R.id.img_four);
		img_five = (ImageView) findViewById(R.id.img_five);
		img_six = (ImageView) findViewById(R.id.img_six);
		img_seven = (ImageView) findViewById(R.id.img_seven);
		img_eight = (ImageView) findViewById(R.id.img_eight);
		img_up = (ImageView) findViewById(R.id.img_up);

		img_fan = (ImageView) findViewById(R.id.img_fan);
		img_two_three = (ImageView) findViewById(R.id.img_two_three);
		img_three_four = (ImageView) findViewById(R.id.img_three_four);
		img_six_seven = (ImageView) findViewById(R.id.img_six_seven);
		img_seven_eight = (ImageView) findViewById(R.id.img_seven_eight);

		img_f1 = (ImageView) findViewById(R.id.img_f1);
		img_f1_f2 = (ImageView) findViewById(R.id.img_f1_f2);
		img_f2 = (ImageView) findViewById(R.id.img_f2);
		img_f2_f3 = (ImageView) findViewById(R.id.img_f2_f3);
		img_f3 = (ImageView) findViewById(R.id.img_f3);
		img_f3_f4 = (ImageView) findViewById(R.id.img_f3_f4);
		img_f4 = (ImageView) findViewById(R.id.img_f4);
		img_f4_fan = (ImageView) findViewById(R.id.img_f4_fan);

		img_one_two = (ImageView) findViewById(R.id.img_one_two);
		img_five_six = (ImageView) findViewById(R.id.img_five_six);
		img_four_up = (ImageView) findViewById(R.id.img_four_up);
		img_eight_down = (ImageView) findViewById(R.id.img_eight_down);

		// INVISIBLE, unlike GONE, keeps each image's space, so the room frame keeps its layout
		// while the images are hidden.
		img_f1.setVisibility(View.INVISIBLE);
		img_f1_f2.setVisibility(View.INVISIBLE);
		img_f2.setVisibility(View.INVISIBLE);
		img_f2_f3.setVisibility(View.INVISIBLE);
		img_f3.setVisibility(View.INVISIBLE);
		img_f3_f4.setVisibility(View.INVISIBLE);
		img_f4.setVisibility(View.INVISIBLE);
		img_f4_fan.setVisibility(View.INVISIBLE);

		img_one_two.setVisibility(View.INVISIBLE);
		img_five_six.setVisibility(View.INVISIBLE);
		img_four_up.setVisibility(View.INVISIBLE);
		img_eight_down.setVisibility(View.INVISIBLE);

		img_down.setVisibility(View.INVISIBLE);
		img_one.setVisibility(View.INVISIBLE);
		img_two.setVisibility(View.INVISIBLE);
		img_three.setVisibility(View.INVISIBLE);
		img_four.setVisibility(View.INVISIBLE);
		img_five.setVisibility(View.INVISIBLE);
		img_six.setVisibility(View.INVISIBLE);
		img_seven.setVisibility(View.INVISIBLE);
		img_eight.setVisibility(View.INVISIBLE);
		img_up.setVisibility(View.INVISIBLE);
		img_fan.setVisibility(View.INVISIBLE);

		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_eight = (TextView) findViewById(R.id.tv_eight);
		tv_fan = (TextView) findViewById(R.id.tv_fan);

		// The fan label is hidden together with img_fan above.
		tv_fan.setVisibility(View.INVISIBLE);
		TextView tv_black_bg = (TextView) findViewById(R.id.black_bg);
		TextView pblackBg = (TextView) findViewById(R.id.pblack_bg);
		TextView blueBg = (TextView) findViewById(R.id.blue_bg);
		TextView redBg = (TextView) findViewById(R.id.red_bg);

		ll_room_frame = (LinearLayout) findViewById(R.id.ll_room_frame);

		ll_switch_board = (LinearLayout) findViewById(R.id.ll_switch_board);
		// GONE removes the switch board from layout entirely, so it takes no space until made
		// visible.
		ll_switch_board.setVisibility(View.GONE);

		img_switch_one = (ImageView) findViewById(R.id.img_switch_one);
		img_switch_two = (ImageView) findViewById(R.id.img_switch_two);
		img_switch_three = (ImageView) findViewById(R.id.img_switch_three);
		img_switch_four = (ImageView) findViewById(R.id.img_switch_four);
		img_switch_five = (ImageView) findViewById(R.id.img_switch_five);
		img_switch_six = (ImageView) findViewById(R.id.img_switch_six);
		img_switch_seven = (ImageView) findViewById(R.id.img_switch_seven);
		img_switch_eight = (ImageView) findViewById(R.id.img_switch_eight);
		// Each switch button is also GONE, independent of its parent's visibility, so showing the
		// board alone reveals no buttons.
		img_switch_one.setVisibility(View.GONE);
		img_switch_two.setVisibility(View.GONE);
		img_switch_three.setVisibility(View.GONE);
		img_switch_four.setVisibility(View.GONE);
		img_switch_five.setVisibility(View.GONE);
		img_switch_six.setVisibility(View.GONE);
		img_switch_seven.setVisibility(View.GONE);
		img_switch_eight.setVisibility(View.GONE);
		// Toggles load 0. The buzz happens on every tap, even when the checks below send nothing.
		img_switch_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				// size > 0 guarantees index 0 exists; each later switch uses size > n for index n.
				if (roomModelArr.size() > 0) {
					String lastStatus = roomModelArr.get(0).getLastStatusValue();
					// A null or empty status is skipped before endsWith, which would throw on
					// null.
					if (lastStatus != null && !lastStatus.isEmpty()) {
						// Only statuses ending in H or L are toggled; any other ending means no
						// command and no sound.
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							// Dummy loads keep their index in the list but never send. getLoadType
							// must be non-null here, as equals is called on it.
							if (!roomModelArr.get(0).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								// A Geyser toggle records the model and raises isGeyserClicked
								// before the command is sent.
								if (roomModelArr.get(0).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(0);
									// Assigns the field; the local of the same name only shadows
									// it inside this block.
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}

								// toggle the load: H becomes L, L becomes H
								if (lastStatus.endsWith("H")) {
									// String.replace swaps every H in the string, not only the
									// last letter; for a status like a1H the sender gets a1L.
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle as switch one, for load 1.
		img_switch_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				// size > 1 means index 1 exists; with only one load this tap just buzzes.
				if (roomModelArr.size() > 1) {
					String lastStatus = roomModelArr.get(1).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(1).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(1).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(1);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}

								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle for load 2, guarded by size > 2.
		img_switch_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 2) {
					String lastStatus = roomModelArr.get(2).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(2).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(2).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(2);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle for load 3, guarded by size > 3.
		img_switch_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 3) {
					String lastStatus = roomModelArr.get(3).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(3).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(3).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(3);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}

								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});

		// Same toggle for load 4, guarded by size > 4.
		img_switch_five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 4) {
					String lastStatus = roomModelArr.get(4).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(4).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(4).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(4);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle for load 5, guarded by size > 5.
		img_switch_six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 5) {
					String lastStatus = roomModelArr.get(5).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(5).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(5).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(5);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle for load 6, guarded by size > 6.
		img_switch_seven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 6) {
					String lastStatus = roomModelArr.get(6).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(6).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(6).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(6);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});
		// Same toggle for load 7, the highest index the switch board reaches, so at most eight
		// loads can be toggled from it.
		img_switch_eight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrator.vibrate(150);
				if (roomModelArr.size() > 7) {
					String lastStatus = roomModelArr.get(7).getLastStatusValue();
					if (lastStatus != null && !lastStatus.isEmpty()) {
						if (lastStatus.endsWith("H") || lastStatus.endsWith("L")) {
							if (!roomModelArr.get(7).getLoadType().equals("Dummy")) {
								if (mp != null)
									mp.start();

								if (roomModelArr.get(7).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr
											.get(7);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}

								if (lastStatus.endsWith("H")) {
									control.particleSend(lastStatus.replace("H", "L"));
								} else if (lastStatus.endsWith("L")) {
									control.particleSend(lastStatus.replace("L", "H"));
								}
							}
						}
					}
				}
			}
		});

		// Colour picks from the palette arrive in onColorSelected.
		SpectrumPalette palette = (SpectrumPalette) findViewById(R.id.palette);
		palette.setOnColorSelectedListener(this);

		// Sends the feed id of load 0 with H appended, whatever its current state, so repeated
		// taps repeat the same command rather than toggling. Animation and buzz run before the
		// checks, so even an empty list gives feedback.
		img_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.startAnimation(animationLeft);
				vibrator.vibrate(150);
				if (roomModelArr.size() > 0) {
					String feedId = roomModelArr.get(0).getFeedId();
					if (feedId != null) {
						if (!roomModelArr.get(0).getLoadType().equals("Dummy")) {
							// Plain concatenation: a feed id f1 sends f1H.
							control.particleSend(feedId + "H");
						}
					}
				}
			}

		});

		// Counterpart of img_up, appending L to the same load 0 feed id.
		img_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animationLeft);
				vibrator.vibrate(150);
				if (roomModelArr.size() > 0) {
					String feedId = roomModelArr.get(0).getFeedId();
					if (feedId != null) {
						if (!roomModelArr.get(0).getLoadType().equals("Dummy")) {
							control.particleSend(feedId + "L");
						}
					}
				}
			}
		});
		// Appends F to the load 0 feed id; like up and down it never reads the last status.
		img_fan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.startAnimation(animationLeft);
				vibrator.vibrate(150);
				if (roomModelArr.size() > 0) {
					String feedId = roomModelArr.get(0).getFeedId();
					if (feedId != null) {
						if (!roomModelArr.get(0).getLoadType().equals("Dummy")) {
							control.particleSend(feedId + "F");
						}
					}
				}
			}
		});
		// Maps to load 1 for the first product code and load 2 for the second; other product names
		// do nothing. Unlike the up and down buttons, animation and buzz happen only once all
		// checks pass.
		img_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomModelArr.size() >= 2) {
					if (productName.equals("ATP06")) {
						String lastStatusValue = roomModelArr.get(1).getLastStatusValue();
						if (lastStatusValue != null && !lastStatusValue.isEmpty()) {
							// contains admits an H or L anywhere, but the toggle below uses
							// endsWith, so a status with H inside that ends in another letter
							// passes here yet sends nothing.
							if (lastStatusValue.contains("H") || lastStatusValue.contains("L")) {
								if (!roomModelArr.get(1).getLoadType().equals("Dummy")) {
									if (roomModelArr.get(1).getLoadType().equals("Geyser")) {
										isGeyserClicked = true;
										SingleRoomModel itemGyeser = roomModelArr.get(1);
										SingleRoomActivity.this.itemGyeser = itemGyeser;
									}
									v.startAnimation(animationLeft);
									vibrator.vibrate(150);
									if (lastStatusValue.endsWith("H")) {
										control.particleSend(lastStatusValue.replace("H", "L"));
									} else if (lastStatusValue.endsWith("L")) {
										control.particleSend(lastStatusValue.replace("L", "H"));
									}
								}
							}
						}
					} else if (productName.equals("ATP06D1") && roomModelArr.size() > 2) {
						String lastStatusValue = roomModelArr.get(2).getLastStatusValue();
						if (lastStatusValue != null && !lastStatusValue.isEmpty()) {
							if (lastStatusValue.contains("H") || lastStatusValue.contains("L")) {
								if (!roomModelArr.get(2).getLoadType().equals("Dummy")) {
									if (roomModelArr.get(2).getLoadType().equals("Geyser")) {
										isGeyserClicked = true;
										SingleRoomModel itemGyeser = roomModelArr.get(2);
										SingleRoomActivity.this.itemGyeser = itemGyeser;
									}
									v.startAnimation(animationLeft);
									vibrator.vibrate(150);
									if (lastStatusValue.endsWith("H")) {
										control.particleSend(lastStatusValue.replace("H", "L"));
									} else if (lastStatusValue.endsWith("L")) {
										control.particleSend(lastStatusValue.replace("L", "H"));
									}
								}
							}
						}
					}
				}
			}
		});

		// Maps to load 3 or 4 by product code. There is no isEmpty test, but endsWith is false for
		// an empty status, so such a tap animates and buzzes without sending.
		img_seven.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomModelArr.size() >= 6) {
					if (productName.equals("ATP06")) {
						String lastStatusValue = roomModelArr.get(3).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(3).getLoadType().equals("Dummy")) {
							if (roomModelArr.get(3).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(3);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06D1")) {
						String lastStatusValue = roomModelArr.get(4).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(4).getLoadType().equals("Dummy")) {
							if (roomModelArr.get(4).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(4);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
				}
			}
		});
		// Handles four product codes: the first and third read load 0, the second and fourth read
		// one slot further on, load 1.
		img_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomModelArr.size() > 0) {
					if (productName.equals("ATP04")) {
						String lastStatusValue = roomModelArr.get(0).getLastStatusValue();
						// The single | evaluates both contains calls; the result is the same as
						// with ||.
						if (lastStatusValue != null && !roomModelArr.get(0).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(0).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(0);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP04D1") && roomModelArr.size() > 1) {
						String lastStatusValue = roomModelArr.get(1).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(1).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(1).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(1);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06")) {
						String lastStatusValue = roomModelArr.get(0).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(0).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(0).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(0);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06D1") && roomModelArr.size() > 1) {
						String lastStatusValue = roomModelArr.get(1).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(1).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(1).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(1);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
				}
			}
		});
		// Maps to loads 1, 2, 4 and 5 for the four product codes in order; with the third code, a
		// status at index 4 ending in L is sent with H in its place.
		img_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (roomModelArr.size() >= 2) {
					if (productName.equals("ATP04")) {
						String lastStatusValue = roomModelArr.get(1).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(1).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(1).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(1);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP04D1")) {
						String lastStatusValue = roomModelArr.get(2).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(2).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(2).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(2);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06") && roomModelArr.size() > 4) {
						String lastStatusValue = roomModelArr.get(4).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(4).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(4).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(4);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06D1") && roomModelArr.size() > 5) {
						String lastStatusValue = roomModelArr.get(5).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(5).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(5).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(5);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
				}
			}
		});

		// Maps to loads 2, 3, 2 and 3. The second group starts with a new if rather than else if,
		// but productName can equal only one literal, so at most one branch sends.
		img_six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (roomModelArr.size() >= 3) {
					if (productName.equals("ATP04")) {
						String lastStatusValue = roomModelArr.get(2).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(2).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(2).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(2);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP04D1") && roomModelArr.size() > 3) {
						String lastStatusValue = roomModelArr.get(3).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(3).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(3).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(3);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
					if (productName.equals("ATP06")) {
						String lastStatusValue = roomModelArr.get(2).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(2).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(2).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(2);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					} else if (productName.equals("ATP06D1") && roomModelArr.size() > 3) {
						String lastStatusValue = roomModelArr.get(3).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(3).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(3).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(3);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
				}
			}
		});

		// Maps to loads 3, 4, 5 and 6 for the four codes; the first and third branches add an else
		// for statuses that fail the letter check.
		img_eight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (roomModelArr.size() >= 4) {
					if (productName.equals("ATP04")) {
						String lastStatusValue = roomModelArr.get(3).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(3).getLoadType().equals("Dummy")) {
							if (!lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
									lastStatusValue.contains("L"))) {
								if (roomModelArr.get(3).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr.get(3);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								v.startAnimation(animationLeft);
								vibrator.vibrate(150);
								if (lastStatusValue.endsWith("H")) {
									control.particleSend(lastStatusValue.replace("H", "L"));
								} else if (lastStatusValue.endsWith("L")) {
									control.particleSend(lastStatusValue.replace("L", "H"));
								}
							} else {
								// Reached when the status is empty or has neither H nor L, so
								// replace changes nothing and the status goes out as is, without
								// animation or buzz; an empty status sends an empty string.
								control.particleSend(lastStatusValue.replace("H", "L"));
							}
						}
					} else if (productName.equals("ATP04D1") && roomModelArr.size() > 4) {
						String lastStatusValue = roomModelArr.get(4).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(4).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(4).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(4);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
					if (productName.equals("ATP06") && roomModelArr.size() > 5) {
						String lastStatusValue = roomModelArr.get(5).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(5).getLoadType().equals("Dummy")) {
							if (!lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
									lastStatusValue.contains("L"))) {
								if (roomModelArr.get(5).getLoadType().equals("Geyser")) {
									isGeyserClicked = true;
									SingleRoomModel itemGyeser = roomModelArr.get(5);
									SingleRoomActivity.this.itemGyeser = itemGyeser;
								}
								v.startAnimation(animationLeft);
								vibrator.vibrate(150);
								if (lastStatusValue.endsWith("H")) {
									control.particleSend(lastStatusValue.replace("H", "L"));
								} else if (lastStatusValue.endsWith("L")) {
									control.particleSend(lastStatusValue.replace("L", "H"));
								}
							} else {
								// Same fallback as above, for load 5.
								control.particleSend(lastStatusValue.replace("H", "L"));
							}
						}
					} else if (productName.equals("ATP06D1") && roomModelArr.size() > 6) {
						String lastStatusValue = roomModelArr.get(6).getLastStatusValue();
						if (lastStatusValue != null && !roomModelArr.get(6).getLoadType().equals("Dummy")
								&& !lastStatusValue.isEmpty() && (lastStatusValue.contains("H") |
								lastStatusValue.contains("L"))) {
							if (roomModelArr.get(6).getLoadType().equals("Geyser")) {
								isGeyserClicked = true;
								SingleRoomModel itemGyeser = roomModelArr.get(6);
								SingleRoomActivity.this.itemGyeser = itemGyeser;
							}
							v.startAnimation(animationLeft);
							vibrator.vibrate(150);
							if (lastStatusValue.endsWith("H")) {
								control.particleSend(lastStatusValue.replace("H", "L"));
							} else if (lastStatusValue.endsWith("L")) {
								control.particleSend(lastStatusValue.replace("L", "H"));
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Inflates the menu and tints its first item's icon by the stored online flag; returning true
	 * lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_item, menu);

		final Drawable avenIC = menu.getItem(0).getIcon();

		// grey out the panel icon while the panel is offline
		if (!shared.getBoolean("isOnlinePannel", false)) {
			// mutate gives this icon its own drawable state, so the tint does not spread to other
			// users of the same resource.
			avenIC.mutate();
			avenIC.setColorFilter(getResources().getColor(R.color.gray),
					PorterDuff.Mode.SRC_IN);
		} else {
			// The online case removes any filter so the icon shows its own colours.
			avenIC.clearColorFilter();
		}

		return true;
	}

	/**
	 * item2 and item3 are consumed with no action; the panel icon reruns onResume to rebuild
	 * parameters, request data and replace the sender.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.item2:
			case R.id.item3:
				return true;

			case R.id.aven_icon_id:

				onResume();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs on every return to the screen and from the panel icon; the room label and a fresh
	 * ControllingClass are set here rather than in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		JSONObject params = new JSONObject();

		// If any put threw, the steps after it, including the new ControllingClass, would be
		// skipped and the previous sender kept.
		try {
			params.put("area", roomName);
			params.put("productNumber", productno);
			tv_room_name.setText(roomName);
			getDataFromServer(params);

			// The listener must be set before the constructor call that receives it.
			onControlResponce = SingleRoomActivity.this;
			control = new ControllingClass(SingleRoomActivity.this,
					onControlResponce);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * The room's loads from the database in slot order, without its Room row. A touch-panel board
	 * (ATP04, ATP04D1, ATP06, ATP06D1) shows the room frame with the slots its handlers serve; on a
	 * D1 board the fan or dimmer is load 0, stepped by img_up, img_down and img_fan. Any other board
	 * shows the switch board, one switch per load (at most eight).
	 */
	private void getDataFromServer(JSONObject params) {
		roomModelArr = new DatabaseHelper(this).getSingleRoomData(roomName);
		for (int i = roomModelArr.size() - 1; i >= 0; i--) {
			if ("Room".equals(roomModelArr.get(i).getLoadType())) roomModelArr.remove(i);
		}
		productName = roomModelArr.isEmpty() ? "" : roomModelArr.get(0).getProductName();
		boolean frame = Arrays.asList("ATP04", "ATP04D1", "ATP06", "ATP06D1").contains(productName);
		boolean d1 = frame && productName.endsWith("D1");
		for (SingleRoomModel m : new ArrayList<>(roomModelArr)) {
			if (d1 && ("Ceiling_Fan".equals(m.getLoadType()) || "Dimmer_Light".equals(m.getLoadType()))) {
				roomModelArr.remove(m);
				roomModelArr.add(0, m);
			}
		}
		animationLeft = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		ll_room_frame.setVisibility(frame ? View.VISIBLE : View.GONE);
		for (View slot : new View[]{img_two, img_four, img_six, img_eight}) {
			slot.setVisibility(frame ? View.VISIBLE : View.INVISIBLE);
		}
		for (View slot : new View[]{img_three, img_seven}) {
			slot.setVisibility(frame && productName.startsWith("ATP06") ? View.VISIBLE : View.INVISIBLE);
		}
		for (View slot : new View[]{img_up, img_down, img_fan, tv_fan}) {
			slot.setVisibility(d1 ? View.VISIBLE : View.INVISIBLE);
		}
		ll_switch_board.setVisibility(frame ? View.GONE : View.VISIBLE);
		ImageView[] switches = {img_switch_one, img_switch_two, img_switch_three, img_switch_four,
				img_switch_five, img_switch_six, img_switch_seven, img_switch_eight};
		for (int i = 0; i < switches.length; i++) {
			switches[i].setVisibility(i < roomModelArr.size() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Recolours the main layout with the colour int passed by the palette.
	 */
	@Override
	public void onColorSelected(int color) {
		LinearLayout ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_main.setBackgroundColor(color);
	}

	public void stateChanged() {
	}

	public void onRefreshUI(int isPannelOnline) {
	}

	/**
	 * Returns the part before the first dash: ab-cd-ef gives ab, a string without a dash comes
	 * back whole, and -x gives an empty string. data must be non-null.
	 */
	private String splittedData(String data) {
		String returnData = "";

		String[] split = data.split("-");
		returnData = split[0];

		return returnData;
	}

	@Override
	public void OnControlResponce(String responce) {
		// The status is in the database already: reload the loads so the next tap toggles from it.
		runOnUiThread(() -> getDataFromServer(null));
	}

	/**
	 * Records a status change by GET to insert-statuss; ab3h gives feedid AB3 and laststatusvalue
	 * AB3H. The value must be at least one character long or substring throws. Neither the
	 * response nor an error changes any state.
	 */
	private void methodForUpdateStatus(String last_status_value) {

		// feed id is the status value without its trailing state letter
		String strfeedId = last_status_value.substring(0, last_status_value.length() - 1).toUpperCase();
		// Both parts are uppercased, so the server always receives capital letters.
		String statusValue = last_status_value.toUpperCase();

		final String url_local_update = Utils.strBaseURL + "insert-statuss?feedid=" + strfeedId +
				"&laststatusvalue=" + statusValue;

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url_local_update,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});

		// Access the RequestQueue through your singleton class.
		AppController.getInstance().addToRequestQueue(stringRequest, "string_req");
	}

	/**
	 * Posts a JSON body to delete-load-alert with the user id and product number from preferences
	 * and the load's type id and feed id. The date sent is taken 30 minutes ahead of the device
	 * clock, so from 23:30 on it names the next day. A 5000 ms timeout with Volley's default retry
	 * count and backoff is set before queueing.
	 */
	private void setDataForDelete(SingleRoomModel singleRoomModel) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// The 30 minute shift applies to both formatted values below.
		cal.add(Calendar.MINUTE, 30);
		String currentDate = sdf.format(cal.getTime());
		String currentTime = stf.format(cal.getTime());

		final JSONObject jsonObject = new JSONObject();
		// Missing preferences become empty strings rather than nulls in the body.
		String useId = shared.getString("UserId", "");
		String productNo = shared.getString("productNumber", "");

		try {
			jsonObject.put("userid", useId);
			jsonObject.put("loadtype", singleRoomModel.getLoadTypeId());
			jsonObject.put("productNumber", productNo);
			jsonObject.put("onlinedate", currentDate);
			jsonObject.put("ontime_activity", singleRoomModel.getFeedId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String url = Utils.strBaseURL + "delete-load-alert";

		// Request a string response from the provided URL.
		StringRequest jsObjRequest;

		jsObjRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The flag is cleared only when a network check passes at response time;
						// otherwise it stays set.
						boolean networkConnection = NetworkConnection.hasNetworkConnection(SingleRoomActivity.this);
						if (networkConnection) {
							isGeyserClicked = false;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Shows the server's error body first, if any, and then a message chosen by error
				// type.
				error.printStackTrace();
				NetworkResponse response = error.networkResponse;
				if (response != null && response.data != null) {
					// Decodes with the platform default charset.
					String res = new String(response.data);

					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
				// NoConnectionError extends NetworkError in Volley, so it must be tested first or
				// it would get the generic network message.
				if (error instanceof NoConnectionError) {
					Toast.makeText(getApplicationContext(),
							" No Internet Connection Please try again !",
							Toast.LENGTH_SHORT).show();

				} else if (error instanceof TimeoutError) {
					Toast.makeText(getApplicationContext(),
							"Request timeout Please try again !",
							Toast.LENGTH_SHORT).show();
				} else if (error instanceof AuthFailureError) {
					Toast.makeText(getApplicationContext(),
							"Authentication Error!", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getApplicationContext(),
							"Server Side Error!", Toast.LENGTH_SHORT).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getApplicationContext(), "Network Error!",
							Toast.LENGTH_SHORT).show();
				} else if (error instanceof ParseError) {
					Toast.makeText(getApplicationContext(), "Parse Error!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SingleRoomActivity.this,
							error.toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		}) {

			@Override
			public String getBodyContentType() {
				// Declares the body as JSON to match getBody.
				return "application/json; charset=utf-8";
			}

			// Serialises the JSON built above as UTF-8 when the request is sent; on failure it
			// logs and returns null, so no body bytes are supplied.
			@Override
			public byte[] getBody() throws AuthFailureError {

				try {
					return jsonObject == null ? null : jsonObject.toString()
							.getBytes("utf-8");
				} catch (Exception uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
							jsonObject.toString(), "utf-8");
					return null;
				}

			}
		};

		// Access the RequestQueue through your singleton class.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued under the tag json_obj_req on the shared AppController queue.
		AppController.getInstance().addToRequestQueue(jsObjRequest,
				"json_obj_req");
	}

	/**
	 * Posts a schedule alert to alert-basedon-schedule for a load: the user id, also sent as
	 * createdby, the type id, the product number from preferences, area, feed id, and the date and
	 * time shifted 30 minutes ahead; a clock at 10:00:00 sends ontime 10:30:00. Shares the error
	 * handling, JSON body and 5000 ms retry policy of setDataForDelete.
	 */
	private void setDataForAlerts(SingleRoomModel model) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss");

		Calendar cal = Calendar.getInstance();
		// Date and time come from one shifted instant, so they stay consistent across midnight.
		cal.add(Calendar.MINUTE, 30);
		String currentDate = sdf.format(cal.getTime());
		String currentTime = stf.format(cal.getTime());

		final JSONObject jsonObject = new JSONObject();
		String userName = shared.getString("UserId", "");
		String productNo = shared.getString("productNumber", "");
		try {
			jsonObject.put("userid", userName);
			jsonObject.put("loadtype", model.getLoadTypeId());
			jsonObject.put("productNumber", productNo);
			// Only the alert body carries the area and the formatted time; the delete body sends
			// the date under onlinedate instead of ondate.
			jsonObject.put("area", model.getArea());
			jsonObject.put("ondate", currentDate);
			jsonObject.put("ontime_activity", model.getFeedId());
			jsonObject.put("ontime", currentTime);
			jsonObject.put("createdby", userName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String url = Utils.strBaseURL + "alert-basedon-schedule";

		// Request a string response from the provided URL.
		StringRequest jsObjRequest;

		jsObjRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String useName = shared.getString("UserId", "");
						String productNo = shared.getString("Password", "");
						boolean networkConnection = NetworkConnection.hasNetworkConnection(SingleRoomActivity.this);
						// As in the delete response, the flag is cleared only when a network is
						// present.
						if (networkConnection) {
							isGeyserClicked = false;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				NetworkResponse response = error.networkResponse;
				if (response != null && response.data != null) {
					String res = new String(response.data);

					Toast.makeText(getApplicationContext(), res,
							Toast.LENGTH_SHORT).show();
				}
				// Same ordering need: NoConnectionError is tested before its parent NetworkError.
				if (error instanceof NoConnectionError) {
					Toast.makeText(getApplicationContext(),
							" No Internet Connection Please try again !",
							Toast.LENGTH_SHORT).show();

				} else if (error instanceof TimeoutError) {
					Toast.makeText(getApplicationContext(),
							"Request timeout Please try again !",
							Toast.LENGTH_SHORT).show();
				} else if (error instanceof AuthFailureError) {
					Toast.makeText(getApplicationContext(),
							"Authentication Error!", Toast.LENGTH_SHORT).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getApplicationContext(),
							"Server Side Error!", Toast.LENGTH_SHORT).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getApplicationContext(), "Network Error!",
							Toast.LENGTH_SHORT).show();
				} else if (error instanceof ParseError) {
					Toast.makeText(getApplicationContext(), "Parse Error!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SingleRoomActivity.this,
							error.toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		}) {

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {

				try {
					return jsonObject == null ? null : jsonObject.toString()
							.getBytes("utf-8");
				} catch (Exception uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
							jsonObject.toString(), "utf-8");
					return null;
				}

			}
		};

		// Access the RequestQueue through your singleton class.
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Queued under the same tag as the delete request.
		AppController.getInstance().addToRequestQueue(jsObjRequest,
				"json_obj_req");
	}

}
