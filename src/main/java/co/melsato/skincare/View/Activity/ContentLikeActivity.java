/*
 * Shows the current user's liked content as a vertical list and lets them remove entries. onCreate
 * sets the title from the application's user name, attaches the inner adapter and requests the
 * list for the stored username. The response fills the adapter on the UI thread, or the empty view
 * is shown instead. A row's delete button passes its position through onItemLikeClickListener, and
 * the activity asks for confirmation before it calls the delete endpoint. A row is dropped from
 * the adapter only after the server succeeds, and tapping a row opens its preview URL in
 * ContentWebViewActivity.
 */
package co.melsato.skincare.View.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.Model.Content.ContentHistory;
import co.melsato.skincare.Model.Content.ContentResult;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Cosmetic.LeftDragCoordinatorLayout;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecoration;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class ContentLikeActivity extends AppCompatActivity
{

    private static final String TAG = ContentLikeActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RelativeLayout mCloseLayout;
    private TextView mTitleText;
    private RelativeLayout mEmptyView;

    private LinearLayoutManager mLayoutManager;
    private ContentLikeRecyclerAdapter mContentLikeRecyclerAdapter;

    private ArrayList<Object> mMessageLikeList;
    private Paint mPaint = new Paint();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_like);

        mToolbar = (Toolbar) findViewById(R.id.content_like_toolbar);
        mRecyclerView = findViewById(R.id.content_like_list_view);
        mEmptyView = findViewById(R.id.empty_search_view);
        mCloseLayout = (RelativeLayout) findViewById(R.id.close_layout);
        mTitleText = findViewById(R.id.title_textView);

        setSupportActionBar(mToolbar);

        mTitleText.setText(String.format(getResources().getString(R.string.content_like_title), WaySkinCareApplication.getInstance().getUserName()));

        mMessageLikeList = new ArrayList<>();

        // The divider decoration is given the same vertical orientation as the layout manager, so
        // lines are drawn between stacked rows.
        mLayoutManager = new LinearLayoutManager(ContentLikeActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ContentLikeActivity.this, LinearLayoutManager.VERTICAL));

        mContentLikeRecyclerAdapter = new ContentLikeRecyclerAdapter(ContentLikeActivity.this);

        mRecyclerView.setAdapter(mContentLikeRecyclerAdapter);

        // Deletion always goes through a confirmation dialog; nothing is sent to the server until
        // the positive button is pressed.
        mContentLikeRecyclerAdapter.setClickListener(new onItemLikeClickListener()
        {
            @Override
            public void onDeleteClick(final int position)
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ContentLikeActivity.this);
                alertDialogBuilder.setMessage(getResources().getString(R.string.content_like_delete_alert_msg));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.common_btn_confirm),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The content id is read at confirm time using the row's bound
                                // position. After the server accepts, the row holding that id is
                                // looked up again and removed locally.
                                DeleteFavoriteContent(mContentLikeRecyclerAdapter.getItem(position).getId(), position);
                                dialog.dismiss();
                            }
                        });
                // Cancel only closes the dialog; the list and the server are left unchanged.
                alertDialogBuilder.setNegativeButton(getResources().getString(R.string.common_btn_cancel),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        mCloseLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // Each time the screen is created, a page event and a screen view are recorded before the
        // list is requested.
        Utils.setAnalysis("PAGE", "SKINCARE TIP","ST_LIKELIST", "좋아요리스트");
        Utils.setScreenGoogleAnalysis("좋아요리스트");

        getMyFavoriteContent();
    }

    /**
     * A null body or an empty result shows the empty view. Otherwise the items are handed to the
     * adapter, which appends them to the rows it already holds, and the empty view is hidden.
     */
    private void onMyFavoriteContentUpdate(final ContentHistory content)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (content != null && content.getResult().size() > 0)
                {
                    mEmptyView.setVisibility(View.GONE);
                    mContentLikeRecyclerAdapter.setMessage(content.getResult());
                }else
                {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getMyFavoriteContent()
    {
        HashMap<String, Object> params = new HashMap<>();
        if (SecurePrefManager.with(this).get("locale").defaultValue("").go().isEmpty())
        {
            params.put("locale", Locale.getDefault().getCountry());
        }else
        {
            params.put("locale", SecurePrefManager.with(this).get("locale").defaultValue("").go());
        }

        // The request carries only the stored username, or an empty string if none is stored. The
        // success body reaches onMyFavoriteContentUpdate only for a successful response; the error
        // paths just log and leave the list as it was.
        RestClient.getInstance().get().getMyFavoriteContents(SecurePrefManager.with(this).get("username").defaultValue("").go()).enqueue(new MyCallback<ContentHistory>()
        {
            @Override
            public void success(retrofit2.Response<ContentHistory> response)
            {
                if (response.isSuccessful())
                {
                    onMyFavoriteContentUpdate(response.body());
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response)
            {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(retrofit2.Response<?> response)
            {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e)
            {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t)
            {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Removal after success is matched by content_id, not by the position passed in, so the row
     * removed is whichever currently holds that id.
     */
    private void DeleteFavoriteContent(final String content_id, final int position)
    {
        RestClient.getInstance().get().DeleteMyFavoriteContent(SecurePrefManager.with(this).get("username").defaultValue("").go(), content_id).enqueue(new MyCallback<DefaultResponseMessage>()
        {
            @Override
            public void success(retrofit2.Response<DefaultResponseMessage> response)
            {
                if (response.isSuccessful())
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Scans from the top and removes only the first row with that id; e.g.
                            // rows with ids [a, b, c] and id b remove index 1 and leave two rows.
                            // If no row matches, nothing is removed.
                            for (int i = 0; i < mContentLikeRecyclerAdapter.getItemCount(); i++)
                            {
                                if (TextUtils.equals(content_id, mContentLikeRecyclerAdapter.getItem(i).getId()))
                                {
                                    mContentLikeRecyclerAdapter.removeMessage(i);
                                    break;
                                }
                            }

                            // The empty view comes back only when the last row has been deleted.
                            if (mContentLikeRecyclerAdapter.getItemCount() == 0)
                            {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void clientError(retrofit2.Response<?> response)
            {
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(retrofit2.Response<?> response)
            {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e)
            {
                LogUtil.e(TAG, "networkError");
            }

            @Override
            public void unexpectedError(Throwable t)
            {
                LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
            }
        });
    }

    /**
     * Carries the adapter position of the row whose delete button was pressed.
     */
    public interface onItemLikeClickListener
    {
        void onDeleteClick(int position);
    }

    /**
     * Keeps its rows in its own LinkedList; the activity reads them through getItem and
     * getItemCount, and changes them only through setMessage and removeMessage.
     */
    private class ContentLikeRecyclerAdapter extends RecyclerView.Adapter<ContentLikeRecyclerAdapter.ContentHolder>
    {
        private Context mContext;
        private LinkedList<ContentResult> mLinkedList;
        private ArrayList<Object> mContentArrayMessage;
        private onItemLikeClickListener mListener;

        public ContentLikeRecyclerAdapter(Context context)
        {
            this.mContext = context;
            this.mLinkedList = new LinkedList<>();
            this.mContentArrayMessage = new ArrayList<>();
        }

        public void setClickListener(onItemLikeClickListener listener)
        {
            mListener = listener;
        }

        @Override
        public ContentLikeRecyclerAdapter.ContentHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the RecyclerView; RecyclerView adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.content_like_list_item, parent, false);
            return new ContentHolder(view);
        }

        /**
         * The row's root view must be a LeftDragCoordinatorLayout, because the constructor casts
         * it directly and would throw ClassCastException for any other layout.
         */
        public class ContentHolder extends RecyclerView.ViewHolder
        {
            private TextView mTitleTextView;
            private TextView mGroupTextView;
            private TextView mHashTagTextView;
            private ImageButton mDeleteBtn;
            private LinearLayout mRootLayout;

            public LeftDragCoordinatorLayout coordinatorLayout;

            public ContentHolder(View view)
            {
                super(view);
                mTitleTextView = view.findViewById(R.id.content_like_title_text);
                mGroupTextView = view.findViewById(R.id.content_like_group_text);
                mHashTagTextView = view.findViewById(R.id.content_tag_text);
                mDeleteBtn = view.findViewById(R.id.delete_item_btn);
                mRootLayout = view.findViewById(R.id.content_like_list_layout);

                coordinatorLayout = (LeftDragCoordinatorLayout) view;
            }
        }

        /**
         * Appends each item in order after the existing rows, so a second call adds to the list
         * rather than replacing it; the full-refresh notification rebinds every row.
         */
        public void setMessage(ArrayList<ContentResult> message)
        {

            for (ContentResult obj : message)
            {
                mLinkedList.addLast(obj);
            }
            notifyDataSetChanged();
        }

        public void removeMessage(int pos)
        {
            mLinkedList.remove(pos);
            notifyItemRemoved(pos);
            // rebind the rows that moved up so their stored positions stay correct
            notifyItemRangeChanged(pos, mLinkedList.size());
        }

        /**
         * LinkedList.get walks the list and throws IndexOutOfBoundsException for a position
         * outside 0 to size-1.
         */
        public ContentResult getItem(int pos)
        {
            return mLinkedList.get(pos);
        }

        /**
         * Calls sync() on the row's drag layout each time a holder is recycled, before it is bound
         * to another item.
         */
        @Override
        public void onViewRecycled(ContentHolder holder)
        {
            super.onViewRecycled(holder);
            holder.coordinatorLayout.sync();
        }

        @Override
        public void onBindViewHolder(final ContentLikeRecyclerAdapter.ContentHolder holder, final int position)
        {
            if (mLinkedList.get(position) != null)
            {
                // Uses the preview title when there is one and falls back to the item's own title;
                // getPreview() must not return null here.
                if (mLinkedList.get(position).getPreview().getTitle() != null)
                {
                    holder.mTitleTextView.setText(mLinkedList.get(position).getPreview().getTitle());
                } else
                {
                    holder.mTitleTextView.setText(mLinkedList.get(position).getTitle());
                }

                // The group key decides both visibility and background colour, while the visible
                // label is group_name; a row without a group hides the label so no stale text is
                // left from a recycled view.
                if (mLinkedList.get(position).getGroup() != null)
                {
                    holder.mGroupTextView.setVisibility(View.VISIBLE);
                    holder.mGroupTextView.setText(mLinkedList.get(position).getGroup_name());
                    holder.mGroupTextView.setBackgroundColor(getBgColor(mLinkedList.get(position).getGroup()));
                } else
                {
                    holder.mGroupTextView.setText("");
                    holder.mGroupTextView.setVisibility(View.GONE);
                }

                // Joins the tags with single spaces, each prefixed by "#"; e.g. ["dry", "tip"]
                // becomes "#dry #tip" with no trailing space. Null or empty tags clear the text.
                if (mLinkedList.get(position).getTags() != null && mLinkedList.get(position).getTags().size() > 0)
                {
                    StringBuilder stringBuilder = new StringBuilder();

                    for (int i = 0; i < mLinkedList.get(position).getTags().size(); i++)
                    {
                        stringBuilder.append("#");
                        stringBuilder.append(mLinkedList.get(position).getTags().get(i));
                        if (i != mLinkedList.get(position).getTags().size() - 1)
                            stringBuilder.append(" ");
                    }

                    holder.mHashTagTextView.setText(stringBuilder.toString());
                } else
                {
                    holder.mHashTagTextView.setText("");
                }
            }

            // The click handler captures the position given to this bind call and passes it
            // unchanged to the activity's listener.
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mListener != null)
                    {
                        mListener.onDeleteClick(position);
                    }
                }
            });

            holder.mRootLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // An empty preview URL makes the tap do nothing. Otherwise the web view is
                    // started with clear-top, single-top and new-task flags, so an existing
                    // ContentWebViewActivity on top is reused rather than stacked.
                    if (!mLinkedList.get(position).getPreview().getUrl().isEmpty())
                    {
                        Intent i = new Intent(ContentLikeActivity.this, ContentWebViewActivity.class);
                        i.putExtra("content_url", mLinkedList.get(position).getPreview().getUrl());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return mLinkedList.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a group key to one of four tip colours by its category; any key not listed gets the
     * same colour as the first category. Switching on a null String would throw, so callers only
     * pass a non-null group.
     */
    private int getBgColor(String color)
    {
        int bgColor;
        switch (color)
        {
            case "moist":
            case "pigment":
            case "pore":
            case "wrinkle":
            case "oily":
            case "sensitive":
            case "blackhead":
            case "acne":
                bgColor = getResources().getColor(R.color.colorContentTip2);
                break;
            case "spring":
            case "summber":
            case "autumn":
            case "winter":
            case "seasonal":
            case "seasoning":
                bgColor = getResources().getColor(R.color.colorContentTip1);
                break;
            case "pm10":
            case "uv":
            case "humidity":
            case "period":
                bgColor = getResources().getColor(R.color.colorContentTip3);
                break;
            case "product":
            case "etc":
            case "humor":
            case "trendy":
            case "expertise":
            case "commonsense":
                bgColor = getResources().getColor(R.color.colorContentTip4);
                break;
            default:
                bgColor = getResources().getColor(R.color.colorContentTip2);
                break;
        }

        return bgColor;
    }
}
