/*
 * Shows a ranking of RichRankInfo entries in a RecyclerView: the first three entries share one
 * header item with up to three slots, and each later entry gets its own row. getItemCount and
 * getItemViewType split the positions. Position 0 is TYPE_ONE and is bound by onOneBindViewHolder.
 * Every other position is TYPE_TWO and is bound by onTwoBindViewHolder, which reads data at
 * position + 2. Tapping a shown entry opens its profile through GeRenZhuYeActivity, and its follow
 * button calls ShareNet's editFollowingStatus; on success the entry's isFollowed flag is set to
 * the requested state and the button is restyled on the UI thread. The list belongs to the caller,
 * and its entries are changed in place.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.FuHaoActivity;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.bean.RichRankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 富豪榜 适配器
 */
public class FuHaoAdapter extends BaseAdapter {
	/**
	 * The caller's list, kept by reference and read on every count and bind. Ranks one to three
	 * sit at indices 0 to 2, and indices 3 and up map to rows 1 and up.
	 */
	List<RichRankInfo> data;
	/**
	 * View type for position 0, the header that holds up to three entries.
	 */
	public static final int TYPE_ONE = 1;
	/**
	 * View type for every other position, one entry per row.
	 */
	public static final int TYPE_TWO = 2;

	/**
	 * Serves as the context for profile navigation and color lookups, and posts follow-button
	 * updates back to the UI thread.
	 */
	FuHaoActivity fuHaoActivity;

	/**
	 * Shared by both create methods and built from AppContext.baseContext rather than from the
	 * activity.
	 */
	LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);

	/**
	 * The raw List is assigned to the typed field unchecked, so it must hold only RichRankInfo
	 * objects. Otherwise the implicit casts at data.get in the bind methods throw
	 * ClassCastException.
	 */
	public FuHaoAdapter(List data, FuHaoActivity fuHaoActivity) {
		this.data = data;
		this.fuHaoActivity = fuHaoActivity;
	}

	/**
	 * Maps viewType to its factory: TYPE_ONE builds the three-slot header holder and TYPE_TWO the
	 * single-entry row holder. Any other value leaves holder null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_ONE:
				holder = onCreateOneViewHolder(parent);
				break;
			case TYPE_TWO:
				holder = onCreateTwoViewHolder(parent);
				break;
		}
		return holder;
	}

	/**
	 * Builds the single-entry row holder, an OneViewHolder over bangdan_list_item, which is the
	 * type onTwoBindViewHolder casts to.
	 */
	private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
		return new OneViewHolder(inflater.inflate(R.layout.bangdan_list_item, parent, false));
	}

	/**
	 * Binds one entry per row for positions 1 and up. It sets the avatar, rank label, name and
	 * spent value, a tap-through to the profile, and a follow button whose click toggles that
	 * entry's state on the server.
	 */
	private void onTwoBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final OneViewHolder viewHolder = (OneViewHolder) holder;
		// The header uses indices 0 to 2 at position 0, so position p shows index p + 2. With 5
		// entries, positions 1 and 2 show indices 3 and 4.
		final RichRankInfo one = data.get(position + 2);
		mImageLoader.displayImage(one.avatar, viewHolder.icon, options);
		// The rank comes from rankValue, not from the position, so the label shows whatever rank
		// the entry carries.
		viewHolder.number.setText("NO." + one.rankValue);
		viewHolder.name.setText(one.name);
		viewHolder.singline.setText("消耗F码:"+one.useMoneyValue);
		viewHolder.all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GeRenZhuYeActivity.goToPage(fuHaoActivity, one.userId);
			}
		});
		// Tags the button with the entry it now shows. The success runnable compares against this
		// tag to tell whether the holder was recycled for another entry before the reply came.
		viewHolder.guanzhu.setTag(one);
		// Styles the button from the flag at bind time. A followed entry gets "已关注" with the
		// common color and the grayfollow background; otherwise it gets "关注" with red and the
		// follow background.
		if (one.isFollowed) {
			viewHolder.guanzhu.setText("已关注");
			viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
		} else {
			viewHolder.guanzhu.setText("关注");
			viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
		}
		// Each bind replaces the previous listener, so a recycled holder's button acts on the
		// entry bound last.
		viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the opposite of the current state: 0 to unfollow a followed user, 1 to
				// follow otherwise. The value is copied into the final sentType so the anonymous
				// callback can read it.
				int type = 1;
				if (one.isFollowed) {
					type = 0;
				} else {
					type = 1;
				}
				final int sentType = type;
				// The reply comes back through this handler. Only hahasucc changes anything, and
				// it uses runOnUiThread to move view work onto the UI thread whichever thread it
				// is called on.
				ShareNet.getShareNet().editFollowingStatus(one.userId, type, new ShareJsonHttpResponseHandler() {
					@Override
					public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
						// The flag is set to the requested state before posting, so the runnable
						// reads the new value. The write goes into the shared entry in data, so a
						// later rebind shows the same state.
						one.isFollowed = sentType == 1;
						fuHaoActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If the holder was rebound to another entry while the request was
								// pending, the tag no longer matches and the button is left alone.
								// The flag on the entry was still updated, so the next bind of
								// that entry shows the new state.
								if (viewHolder.guanzhu.getTag() != one) {
									return;
								}
								if (one.isFollowed) {
									viewHolder.guanzhu.setText("已关注");
									viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
									viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
								} else {
									viewHolder.guanzhu.setText("关注");
									viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
									viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
								}
							}
						});
					}

					// The error, unknown and no-network callbacks are empty. On any of these, the
					// flag and the button keep their old state, and another tap sends the same
					// type again.
					@Override
					public void gaganosucc(String errorMsg, int errorCode) {

					}

					@Override
					public void unno() {

					}

					@Override
					public void nonet(NetWorkErrorException e) {

					}
				});
			}
		});
	}

	/**
	 * Builds the three-slot header holder, a TwoViewHolder over hongrenone_item, which is the type
	 * onOneBindViewHolder casts to.
	 */
	private RecyclerView.ViewHolder onCreateOneViewHolder(ViewGroup parent) {
		return new TwoViewHolder(inflater.inflate(R.layout.hongrenone_item, parent, false));
	}

	/**
	 * Fills the header from indices 0 to 2 and shows as many slots as there are entries. The
	 * position argument is not read. With an empty list this method is not reached, because
	 * getItemCount is then 0.
	 */
	private void onOneBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final TwoViewHolder viewHolder = (TwoViewHolder) holder;
		// One entry: only the first slot is made visible and bound, and the second and third slots
		// are hidden.
		if (data.size() == 1) {
			final RichRankInfo one = data.get(0);
			viewHolder.rlone.setVisibility(View.VISIBLE);
			viewHolder.rltwo.setVisibility(View.GONE);
			viewHolder.rlthree.setVisibility(View.GONE);
			mImageLoader.displayImage(one.avatar, viewHolder.touxiang, options);
			viewHolder.fensishu.setText(one.name);
			viewHolder.fmashu.setText("消耗F码:"+one.useMoneyValue);
			viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, one.userId);
				}
			});
			// Applies the same styling rule as the row button to the first slot's follow button.
			if (one.isFollowed) {
				viewHolder.guanzhu.setText("已关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhu.setText("关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
			}
			// Toggles the first entry's follow state. This button carries no tag, so the runnable
			// always restyles guanzhu of this holder from the captured entry's flag.
			viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (one.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(one.userId, type, new ShareJsonHttpResponseHandler() {
						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							// Stores false for sentType 0 and true for sentType 1, the same
							// mapping the row button uses. The runnable posted next reads the
							// updated flag.
							if (sentType == 0) {
								one.isFollowed = false;
							} else {
								one.isFollowed = true;
							}
							// View calls must run on the UI thread. runOnUiThread posts the
							// restyle there, or runs it at once if the callback is already on that
							// thread.
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (one.isFollowed) {
										viewHolder.guanzhu.setText("已关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhu.setText("关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
		} else if (data.size() == 2) {
			// Two entries: the first and second slots are shown and the third is hidden. Each
			// shown slot gets its own avatar, name, value, tap-through and follow button.
			viewHolder.rlone.setVisibility(View.VISIBLE);
			viewHolder.rltwo.setVisibility(View.VISIBLE);
			viewHolder.rlthree.setVisibility(View.GONE);
			final RichRankInfo onet = data.get(0);
			final RichRankInfo two = data.get(1);
			mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
			viewHolder.fensishu.setText(onet.name);
			viewHolder.fmashu.setText("消耗F码:" + onet.useMoneyValue);
			mImageLoader.displayImage(two.avatar, viewHolder.touxiangtwo, options);
			viewHolder.fensishutwo.setText(two.name);
			viewHolder.fmashutwo.setText("消耗F码:" + two.useMoneyValue);
			viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, onet.userId);
				}
			});
			viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, two.userId);
				}
			});
			// Styles the first slot's button from onet's flag, using the same rule as the other
			// branches.
			if (onet.isFollowed) {
				viewHolder.guanzhu.setText("已关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhu.setText("关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
			}
			// Applies the same toggle as the single-entry case, bound to onet and the guanzhu
			// button.
			viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (onet.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(onet.userId, type, new ShareJsonHttpResponseHandler() {
						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							if (sentType == 0) {
								onet.isFollowed = false;
							} else {
								onet.isFollowed = true;
							}
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (onet.isFollowed) {
										viewHolder.guanzhu.setText("已关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhu.setText("关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
			// The second slot's button is guanzhutwo. It is styled and toggled from two's own
			// flag, independent of the first slot.
			if (two.isFollowed) {
				viewHolder.guanzhutwo.setText("已关注");
				viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhutwo.setText("关注");
				viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
			}
			// A reply for the second entry restyles only guanzhutwo, so the two buttons can change
			// state independently.
			viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (two.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(two.userId, type, new ShareJsonHttpResponseHandler() {
						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							if (sentType == 0) {
								two.isFollowed = false;
							} else {
								two.isFollowed = true;
							}
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (two.isFollowed) {
										viewHolder.guanzhutwo.setText("已关注");
										viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhutwo.setText("关注");
										viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
		} else if (data.size() >= 3) {
			// Three or more entries: all three slots are shown and filled from indices 0, 1 and 2.
			// Entries from index 3 on appear only in the rows below the header.
			viewHolder.rlone.setVisibility(View.VISIBLE);
			viewHolder.rltwo.setVisibility(View.VISIBLE);
			viewHolder.rlthree.setVisibility(View.VISIBLE);
			final RichRankInfo onet = data.get(0);
			final RichRankInfo twot = data.get(1);
			final RichRankInfo three = data.get(2);
			mImageLoader.displayImage(onet.avatar, viewHolder.touxiang, options);
			viewHolder.fensishu.setText(onet.name);
			viewHolder.fmashu.setText("消耗F码:" + onet.useMoneyValue);

			mImageLoader.displayImage(twot.avatar, viewHolder.touxiangtwo, options);
			viewHolder.fensishutwo.setText(twot.name);
			viewHolder.fmashutwo.setText("消耗F码:" + twot.useMoneyValue);

			mImageLoader.displayImage(three.avatar, viewHolder.touxiangth, options);
			viewHolder.fensishuth.setText(three.name);
			viewHolder.fmashuth.setText("消耗F码:" + three.useMoneyValue);
			viewHolder.rlone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, onet.userId);
				}
			});
			viewHolder.rltwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, twot.userId);
				}
			});
			viewHolder.rlthree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GeRenZhuYeActivity.goToPage(fuHaoActivity, three.userId);
				}
			});
			// Styles the first slot's follow button from onet's flag.
			if (onet.isFollowed) {
				viewHolder.guanzhu.setText("已关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhu.setText("关注");
				viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
			}
			// Toggles onet through the guanzhu button. Success sets onet's flag and restyles only
			// that button.
			viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (onet.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(onet.userId, type, new ShareJsonHttpResponseHandler() {
						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							if (sentType == 0) {
								onet.isFollowed = false;
							} else {
								onet.isFollowed = true;
							}
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (onet.isFollowed) {
										viewHolder.guanzhu.setText("已关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhu.setText("关注");
										viewHolder.guanzhu.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
			// Styles the second slot's follow button from twot's flag.
			if (twot.isFollowed) {
				viewHolder.guanzhutwo.setText("已关注");
				viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhutwo.setText("关注");
				viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
			}
			// Toggles twot through guanzhutwo. sentType 0 clears the flag and 1 sets it.
			viewHolder.guanzhutwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (twot.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(twot.userId, type, new ShareJsonHttpResponseHandler() {

						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							if (sentType == 0) {
								twot.isFollowed = false;
							} else {
								twot.isFollowed = true;
							}
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (twot.isFollowed) {
										viewHolder.guanzhutwo.setText("已关注");
										viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhutwo.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhutwo.setText("关注");
										viewHolder.guanzhutwo.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhutwo.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
			// Styles the third slot's button, guanzhuth, from three's flag.
			if (three.isFollowed) {
				viewHolder.guanzhuth.setText("已关注");
				viewHolder.guanzhuth.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
				viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
			} else {
				viewHolder.guanzhuth.setText("关注");
				viewHolder.guanzhuth.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
				viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
			}
			// Toggles three through guanzhuth. Only the success callback changes the flag and the
			// style.
			viewHolder.guanzhuth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = 1;
					if (three.isFollowed) {
						type = 0;
					} else {
						type = 1;
					}
					final int sentType = type;
					ShareNet.getShareNet().editFollowingStatus(three.userId, type, new ShareJsonHttpResponseHandler() {

						@Override
						public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {
							if (sentType == 0) {
								three.isFollowed = false;
							} else {
								three.isFollowed = true;
							}
							fuHaoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (three.isFollowed) {
										viewHolder.guanzhuth.setText("已关注");
										viewHolder.guanzhuth.setTextColor(fuHaoActivity.getResources().getColor(R.color.common));
										viewHolder.guanzhuth.setBackgroundResource(R.drawable.grayfollow);
									} else {
										viewHolder.guanzhuth.setText("关注");
										viewHolder.guanzhuth.setTextColor(fuHaoActivity.getResources().getColor(R.color.red));
										viewHolder.guanzhuth.setBackgroundResource(R.drawable.follow);
									}
								}
							});
						}

						@Override
						public void gaganosucc(String errorMsg, int errorCode) {

						}

						@Override
						public void unno() {

						}

						@Override
						public void nonet(NetWorkErrorException e) {

						}
					});
				}
			});
		}
	}

	/**
	 * Dispatches by the same type getItemViewType reports. Position 0 goes to the header binder
	 * and every other position to the row binder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case TYPE_ONE:
				onOneBindViewHolder(holder, position);
				break;
			case TYPE_TWO:
				onTwoBindViewHolder(holder, position);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// One header plus the rows. 0 entries gives 0 items and 1 to 3 entries give only the
		// header. More entries give 1 + (size - 3) = size - 2; with 10 entries that is 8 items,
		// the header plus rows for indices 3 to 9.
		return data.size() == 0 ? 0 : data.size() <= 3 ? 1 : data.size() - 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header. This must match getItemCount and the + 2 offset in
		// onTwoBindViewHolder, which both assume exactly one header item.
		return position == 0 ? TYPE_ONE : TYPE_TWO;
	}

	/**
	 * Holder for one ranked entry: the whole row (all), the rank label, name, value line, follow
	 * button and avatar.
	 */
	class OneViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout all;
		TextView number;
		TextView name;
		TextView singline;
		TextView guanzhu;
		CircleImageView icon;

		/**
		 * Each view is looked up once by id when the holder is built. An id that is absent from
		 * bangdan_list_item leaves its field null, and the first bind that uses it fails.
		 */
		public OneViewHolder(View itemView) {
			super(itemView);
			all = (RelativeLayout) itemView.findViewById(R.id.all);
			number = (TextView) itemView.findViewById(R.id.number);
			name = (TextView) itemView.findViewById(R.id.name);
			singline = (TextView) itemView.findViewById(R.id.singline);
			guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
			icon = (CircleImageView) itemView.findViewById(R.id.icon);
		}
	}

	/**
	 * Holder for the header. It has three sets of avatar, name, value and follow button, one per
	 * slot. rlone, rltwo and rlthree are the slot containers that are shown, hidden and clicked.
	 */
	class TwoViewHolder extends RecyclerView.ViewHolder {
		CircleImageView touxiang;
		TextView fensishu;
		TextView fmashu;
		TextView guanzhu;
		CircleImageView touxiangtwo;
		TextView fensishutwo;
		TextView fmashutwo;
		TextView guanzhutwo;
		CircleImageView touxiangth;
		TextView fensishuth;
		TextView fmashuth;
		TextView guanzhuth;
		RelativeLayout rlone;
		RelativeLayout rltwo;
		RelativeLayout rlthree;

		/**
		 * Looks up all fifteen views in hongrenone_item once. The bind method hides slot
		 * containers but never removes them, so every field is expected to resolve.
		 */
		public TwoViewHolder(View itemView) {
			super(itemView);
			touxiang = (CircleImageView) itemView.findViewById(R.id.touxiang);
			touxiangtwo = (CircleImageView) itemView.findViewById(R.id.touxiangtwo);
			touxiangth = (CircleImageView) itemView.findViewById(R.id.touxiangth);
			fensishu = (TextView) itemView.findViewById(R.id.fensishu);
			fensishutwo = (TextView) itemView.findViewById(R.id.fensishutwo);
			fensishuth = (TextView) itemView.findViewById(R.id.fensishuth);
			fmashu = (TextView) itemView.findViewById(R.id.fmashu);
			fmashutwo = (TextView) itemView.findViewById(R.id.fmashutwo);
			fmashuth = (TextView) itemView.findViewById(R.id.fmashuth);
			guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
			guanzhutwo = (TextView) itemView.findViewById(R.id.guanzhutwo);
			guanzhuth = (TextView) itemView.findViewById(R.id.guanzhuth);
			rlone = (RelativeLayout) itemView.findViewById(R.id.rlone);
			rltwo = (RelativeLayout) itemView.findViewById(R.id.rltwo);
			rlthree = (RelativeLayout) itemView.findViewById(R.id.rlthree);
		}
	}
}
