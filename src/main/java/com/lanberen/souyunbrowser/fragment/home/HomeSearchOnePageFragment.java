/*
 * Drives the first home page: a tag grid, a rotating hot-search line shown in the search box, a
 * scan button, a search-engine button, and day/night background pickers. initViews binds the
 * views, applies the theme and calls loadData. loadData first fills the grid from the first cached
 * HomeCacheBean row. When online, it then requests fresh home data, replaces the grid adapter and
 * starts a TextLunBoTask that writes each rotated string into mEditText. An EventBus subscriber,
 * registered in onStart and unregistered in onDestroy, reloads data or reapplies the theme when
 * certain strings are posted. Tapping the content area toggles the adapter between refData and
 * hideRefData, and the scan button checks runtime permissions before opening the capture screen.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SettingSearchActivity;
import com.lanberen.souyunbrowser.adapter.HomeOnePageTopTabAdapter;
import com.lanberen.souyunbrowser.adapter.HomeTopTabAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeCacheBean;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.bean.TagBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.TextLunBoTask;
import com.lanberen.souyunbrowser.view.base.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchOnePageFragment extends BaseFragment{

    private static final String TAG = HomeSearchOnePageFragment.class.getSimpleName();

    @Override
    public String setPagerName() {
        return null;
    }

    private NoScrollGridView mHomeFragmentTagLayout;

    /**
     * Set only after a successful network response. The cached grid uses a HomeTopTabAdapter that
     * is never stored here, so the touch toggle does nothing until fresh data has arrived.
     */
    private HomeOnePageTopTabAdapter homeTopTabAdapter;

    /**
     * The current rotation task. It is stopped before a new one replaces it and again in
     * onDestroy, so the fragment never has two tasks writing into mEditText.
     */
    private TextLunBoTask mTextLunBoTask;

    private TextView mEditText;

    /**
     * Chooses which adapter method the next tap calls: false calls refData, true calls
     * hideRefData. It is reset to false whenever a new adapter is installed, so the first tap
     * after a load always calls refData.
     */
    private boolean isShowAddJiaHao ;


    private List<TagBean> newList;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void loadData(Context context) {
        // Only the first cached row is read; any further rows are ignored.
        List<HomeCacheBean> list=HomeCacheBean.findAll(HomeCacheBean.class);
        if(list.size()>0){//有缓存
            String json = list.get(0).getData();
            try {
                HomeTopBean bean = new HomeTopBean(new JSONObject(json));
                // Takes the tags at indices 5 through 10, six in all. A shorter cached list yields
                // only the tags it holds in that range, possibly none.
                List<TagBean> cachedTags = bean.tags.subList(Math.min(5, bean.tags.size()), Math.min(11, bean.tags.size()));

                mHomeFragmentTagLayout.setAdapter(new HomeTopTabAdapter(getContext(), cachedTags));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The cache step above runs whether or not the device is online, so an offline load still
        // shows cached tags before the toast.
        if(HttpUtil.getInstance().isNetworkConnected(context)){
            Map<String, Object> map=new HashMap<>();
            map.put("prov", "");
            map.put("city", "");
            map.put("adsVersion", "1");
            // An empty stored engine falls back to "baidu", the same default change_search_logo
            // uses, so the request and the button icon agree.
            String temp = GuKeApplication.get("search_engine");
            if("".equals(temp)) {
                temp = "baidu";
            }
            map.put("search_engine",temp);
            map.put("client", "android");
            map.put("type","2");
            map.put("search_engine",temp);

            HttpUtil.getInstance().homeTopInfoMation(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String responseMessage) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseMessage);
                        jsonObject.optString("msg");
                        // The "data" field holds a JSON object encoded as a string. If the field
                        // is missing, optString gives an empty string, new JSONObject then throws
                        // JSONException, and the catch leaves the grid as it was.
                        String content=jsonObject.optString("data");
                        HomeTopBean bean = new HomeTopBean(new JSONObject(content));

                        // Unlike the cached path, which shows at most six tags, the network
                        // adapter gets the whole tag list.
                        homeTopTabAdapter = new HomeOnePageTopTabAdapter(getContext(), bean.tags);
                        isShowAddJiaHao = false;

                        mHomeFragmentTagLayout.setAdapter(homeTopTabAdapter);


                        //字幕滚动
                        if (mTextLunBoTask != null)
                            mTextLunBoTask.stop();
                        // Each string the task produces is written straight into the search box,
                        // so the box always shows the current hot-search entry.
                        mTextLunBoTask=new TextLunBoTask(bean.browser_hot_search, new Handler(), new TextLunBoTask.OnTextCallBack() {

                            @Override
                            public void onTextCallBack(String content) {
                                mEditText.setText(content);
                            }
                        });

                        mTextLunBoTask.start();
                        // The text is read when the box is clicked, not when the listener is set,
                        // so the search uses whichever hot-search string is showing at that
                        // moment.
                        mEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.startSearchActivity(getContext(),
                                        mEditText.getText().toString(),
                                        "");
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });


        }else{
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("hidden" + hidden);
    }

    private RelativeLayout layout;



    /**
     * Runs on the main thread for every String posted to the default bus. Names that match neither
     * case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void FragmentButtonClicked(String fragmentName)
    {
        switch (fragmentName)
        {

            case "HomeSearchFragment_tablayout":
                System.out.println("HomeSearchFragment_tablayout");
                // Rereads the cache and refetches, which builds a new adapter and resets the touch
                // toggle.
                loadData(getContext());

                break;
            case "HomeSearchFragment_yejianmoshi":


                // Same theme switch as in initViews. It depends on the view fields bound there, so
                // the event must not arrive before initViews has run.
                if (GuKeApplication.getNightMode("night"))
                {
                    layout.setBackgroundResource(R.drawable.home_one_page_bg_3);
                    mSoulangLogo.setBackgroundResource(R.drawable.home_one_page_title_night);
                    ll_night_mode.setVisibility(View.VISIBLE);
                    ll_day_mode.setVisibility(View.GONE);
                    mSearchInput.setBackgroundResource(R.drawable.home_one_page_input_night);
                }
                else
                {
                    layout.setBackgroundResource(R.drawable.home_one_page_bg);
                    mSoulangLogo.setBackgroundResource(R.drawable.home_one_page_title);
                    ll_night_mode.setVisibility(View.GONE);
                    ll_day_mode.setVisibility(View.VISIBLE);
                    mSearchInput.setBackgroundResource(R.drawable.home_one_page_input);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, and EventBus throws if the same
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    @Override
    public void onDestroy() {
        // Stops the rotation so it no longer writes into a view whose fragment is being destroyed.
        if (mTextLunBoTask != null)
            mTextLunBoTask.stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }
    private TextView mSoulangLogo;
    ImageView imageView;
    LinearLayout ll_night_mode;
    LinearLayout ll_day_mode;
    private View mSearchInput;
    @Override
    protected void initViews(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.fragment_home_content_view);
        mHomeFragmentTagLayout = (NoScrollGridView) view.findViewById(R.id.fragment_home_tag);
        mEditText = (TextView) view.findViewById(R.id.fragment_home_search_edit_two);
        mSoulangLogo =(TextView) view.findViewById(R.id.soulang_logo);
        imageView = (ImageView)view.findViewById(R.id.imageView);
        ll_night_mode = (LinearLayout)view.findViewById(R.id.ll_night_mode);
        ll_day_mode = (LinearLayout)view.findViewById(R.id.ll_day_mode);
        mSearchInput = view.findViewById(R.id.fragment_home_search_input_two);
        // Called only after mHomeFragmentTagLayout and mEditText are bound above, since loadData
        // writes to both; calling it earlier would dereference null fields.
        loadData(getContext());

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles. Returning true for every event consumes DOWN and MOVE as
                // well, which keeps the whole gesture routed to this listener so the UP event
                // arrives.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(homeTopTabAdapter!=null) {
                        if (isShowAddJiaHao) {
                            homeTopTabAdapter.hideRefData();
                        } else {
                            homeTopTabAdapter.refData();
                        }
                        isShowAddJiaHao = !isShowAddJiaHao;
                    }
                }
                return true;
            }
        });
        view.findViewById(R.id.fragment_home_search_scan_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M, permissions are granted at install time, so the capture screen
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission();
                } else {
                    afterGranded();
                }
            }
        });
        view.findViewById(R.id.fragment_home_search_icon_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getContext(), SettingSearchActivity.class);
                getContext().startActivity(intent1);
            }
        });

        // The five picker buttons change only the layout background and store nothing. A later
        // theme event or view rebuild resets the background to bg_3 in night mode or bg in day
        // mode.
        view.findViewById(R.id.home_one_page_night_bg_click_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(R.drawable.home_one_page_bg_5);
            }
        });
        view.findViewById(R.id.home_one_page_night_bg_click_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(R.drawable.home_one_page_bg_4);
            }
        });
        view.findViewById(R.id.home_one_page_night_bg_click_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(R.drawable.home_one_page_bg_3);
            }
        });
        view.findViewById(R.id.home_one_page_day_bg_click_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(R.drawable.home_one_page_bg_1);
            }
        });
        view.findViewById(R.id.home_one_page_day_bg_click_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setBackgroundResource(R.drawable.home_one_page_bg);
            }
        });
        // The initial theme comes from the stored night flag. The night branch shows the night
        // picker row and hides the day row; the day branch does the reverse.
        if (GuKeApplication.getNightMode("night"))
        {
            layout.setBackgroundResource(R.drawable.home_one_page_bg_3);
            mSoulangLogo.setBackgroundResource(R.drawable.home_one_page_title_night);
            ll_night_mode.setVisibility(View.VISIBLE);
            ll_day_mode.setVisibility(View.GONE);
            view.findViewById(R.id.fragment_home_search_input_two).setBackgroundResource(R.drawable.home_one_page_input_night);
        }
        else
        {
            layout.setBackgroundResource(R.drawable.home_one_page_bg);
            mSoulangLogo.setBackgroundResource(R.drawable.home_one_page_title);
            ll_night_mode.setVisibility(View.GONE);
            ll_day_mode.setVisibility(View.VISIBLE);
            view.findViewById(R.id.fragment_home_search_input_two).setBackgroundResource(R.drawable.home_one_page_input);
        }
        change_search_logo(view);

    }

    /**
     * Builds the drawable name from the stored engine and resolves it as a mipmap of this package
     * at run time. For example, an empty setting becomes "baidu" and loads icon_search_baidu.
     */
    public void change_search_logo (View view)
    {
        ImageView imageViews = (ImageView)view.findViewById(R.id.fragment_home_search_icon_two);
        String  imagePath = GuKeApplication.get("search_engine");
        if("".equals(imagePath))
            imagePath = "baidu";
   imageViews.setImageResource(getResources().getIdentifier("icon_search_"+imagePath,"mipmap",getContext().getPackageName()));
    }




    /**
     * 获取当前手机所需要的权限，用于校验当前相应的权限是否处于打开状态
     */

    private List<String> checkPermission() {
        // Collects only the permissions among camera, storage write, storage read and vibrate that
        // are not yet granted. Below M the list is always empty.
        List<String> needPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.VIBRATE);
            }
        }
        return needPermissions;
    }

    public void checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissions = checkPermission();
            // An empty list means all four are held, so the scan can start at once.
            if (needPermissions.size() == 0) {//为空时，证明权限已经全部被同意
                //同意服务请求
                afterGranded();
            } else {
                //申请
                String[] strings = new String[needPermissions.size()];
                needPermissions.toArray(strings);
                // The code 1024 must match the check in onRequestPermissionsResult, or the scan
                // will not start after the user answers.
                requestPermissions(strings, 1024);
            }
        }
    }

    /**
     * Casts the context to MainPagerActivity, so this fragment must be hosted by that activity or
     * the cast throws ClassCastException.
     */
    public void afterGranded() {
        //跳转到二维码扫描
        ActivityUtils.startCaptureActivity((MainPagerActivity) getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks all four permissions rather than reading grantResults, so the scan starts only
        // if every one is now held. If any is still missing, nothing happens.
        if (requestCode == 1024 && checkPermission().size() == 0) {
            afterGranded();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_search_one_page;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

}
