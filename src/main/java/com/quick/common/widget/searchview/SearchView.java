/*
 * Provides a search box with a history list kept in the SQLite records table. Each text change
 * runs queryData, which refills the shared searchBeanList with stored entries matching the text
 * and binds a new ContentAdapter; setResult fills the same list with results from the caller
 * instead. Tapping a stored entry puts it in the box and calls ICallBack, while tapping a result
 * stores it once through hasData and insertData and passes it to ICallResult. Each constructor
 * runs initAttrs before init, because initView applies the attribute values and the listeners need
 * the views it finds.
 */
package com.quick.common.widget.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quick.R;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout {

    /**
     * Kept for inflating layouts, building adapters, opening the helper and showing the toast.
     */
    private Context context;
    private LinearLayout search_block;
    private TextView tv_clear;
    private EditText et_search;
    private SearchListView listView;
    private BaseAdapter adapter;
    private ImageView searchBack;

    /**
     * Opens the database holding the records table; it is created in init before the first
     * queryData.
     */
    private RecordSQLiteOpenHelper helper;
    /**
     * Holds the writable handle that deleteData and insertData open and close; queryData and
     * hasData use their own local handle.
     */
    private SQLiteDatabase db;

    /**
     * Held in pixels, which is why initView applies it with COMPLEX_UNIT_PX.
     */
    private Float textSizeSearch;                                   //textView的textSize

    private int textColorSearch;                                   //textView的字体颜色

    private String textHintSearch;                                   //textView的提示文字

    /**
     * Assigned straight to the layout height, so it is in pixels; the default is 150.
     */
    private int searchBlockHeight;                                   //编辑框的高度

    private int searchBlockColor;                                   //编辑框的颜色

    /**
     * Backs the list adapter and is indexed by the item click handler; it holds either stored
     * records (isRecord true) or whatever setResult last supplied.
     */
    List<SearchBean> searchBeanList = new ArrayList<SearchBean>();

    /**
     * Receives the text when Enter is pressed on a non-empty box or a stored record is tapped;
     * when null, neither does anything beyond its other steps.
     */
    private ICallBack mCallBack;

    /**
     * Notified when the back icon is tapped, if set.
     */
    private bCallBack bCallBack;

    /**
     * Used when built in code; with no attributes every value falls back to the defaults in
     * initAttrs.
     */
    public SearchView(Context context) {
        super(context);
        this.context = context;
        initAttrs(context, null);
        init();
    }

    /**
     * Used when inflated from XML, so the Search_View attributes can be read.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    /**
     * Reads the Search_View attributes; the one-argument constructor passes no attributes and so
     * gets the defaults below.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // With attrs null this still returns an array, and every lookup below yields its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Search_View);
        // The size is read in pixels, its default being 20sp, and setTextSize later is given pixels.
        textSizeSearch = ta.getDimension(R.styleable.Search_View_textSizeSearch,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        // The fallback colour comes from the app's colorText resource.
        textColorSearch = ta.getColor(R.styleable.Search_View_textColorSearch, context.getResources().getColor(R.color.colorText));
        // Stays null when the attribute is absent, and setHint(null) then leaves the box without a
        // hint.
        textHintSearch = ta.getString(R.styleable.Search_View_textHintSearch);
        // Read as a plain integer, not a dimension, so no density conversion is applied.
        searchBlockHeight = ta.getInteger(R.styleable.Search_View_searchBlockHeight, 150);
        searchBlockColor = ta.getColor(R.styleable.Search_View_searchBlockColor, context.getResources().getColor(R.color.colorDefault));
        ta.recycle();     // 记得回收
    }

    /**
     * initView must come first, because each listener below is attached to a view it looks up.
     */
    private void init() {

        initView();

        helper = new RecordSQLiteOpenHelper(context);
        // An empty filter matches every row, so the list starts with the full history and the
        // clear link shows if any exists.
        queryData("");

        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteData does not touch the list, so queryData runs after it to empty the view
                // and hide the clear link.
                deleteData();
                queryData("");
            }
        });

        et_search.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The listener sees both the press and the release of Enter; checking ACTION_DOWN
                // acts on the press only.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty box reloads the history instead of searching.
                    if (TextUtils.isEmpty(et_search.getText().toString()))
                        queryData("");
                    else{
                        if(mCallBack != null){
                            mCallBack.SearchAciton(et_search.getText().toString());
                        }
                    }
                }
                // Returning false leaves the key to the EditText's own handling as well.
                return false;
            }
        });

        //编辑框监听事件
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText calls, so any list from setResult is
                // replaced by matching history once the text changes.
                String tempName = et_search.getText().toString();
                queryData(tempName);
            }
        });

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list the adapter was last given, whether history or
                // results.
                SearchBean searchBean = searchBeanList.get(position);
                String name = searchBean.getName(); //获取搜索条

                if (searchBean.isRecord()) {
                    // setText fires afterTextChanged, so the history is filtered by this name
                    // before the callback runs.
                    et_search.setText(name);
                    if(mCallBack != null){
                        mCallBack.SearchAciton(name);
                    }
                } else {
                    // The tapped name is stored only once.
                    if (!hasData(name)) {
                        // The position string is stored with the name and shown again in
                        // tv_position when the history is listed.
                        insertData(name, searchBean.getPosition());
                    }
                    if (iCallResult != null) {
                        iCallResult.callResult(searchBean);
                    }
                }
            }
        });

        searchBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (bCallBack != null){
                    bCallBack.BackAciton();
                }
                // The toast shows whether or not a back callback is set.
                Toast.makeText(context, "返回到上一页", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the given entries into searchBeanList, so later changes to the caller's list are not
     * shown; the isRecord flag of each entry decides what a tap on it does.
     */
    public void setResult(List<SearchBean> list){
        searchBeanList.clear();
        searchBeanList.addAll(list);
        adapter = new ContentAdapter(context, R.layout.item_search_list, searchBeanList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        // Passing this as root attaches the layout to the view itself, so findViewById below
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        et_search = (EditText) findViewById(R.id.et_search);
        // For example, the 20sp default on a screen with density 3 gives 60 pixels.
        et_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSearch);
        et_search.setTextColor(textColorSearch);
        et_search.setHint(textHintSearch);
        search_block = (LinearLayout) findViewById(R.id.search_block);
        LayoutParams layoutParams = (LayoutParams) search_block
                .getLayoutParams();
        layoutParams.height = searchBlockHeight;
        search_block.setBackgroundColor(searchBlockColor);
        // Setting the params again applies the changed height.
        search_block.setLayoutParams(layoutParams);
        listView = (SearchListView) findViewById(R.id.listView);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        // Hidden until queryData finds history for an empty filter.
        tv_clear.setVisibility(View.GONE);
        searchBack = (ImageView) findViewById(R.id.search_back);

    }

    /**
     * Matches stored names containing tempName anywhere, newest id first; for example "ab" matches
     * "cabin", and an empty string matches every row.
     */
    private void queryData(String tempName) {

        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select id as _id,position,name from records where name like ?  order by id desc ", new String[]{"%" + tempName + "%"});
        searchBeanList.clear();

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int nameColumnIndex = cursor.getColumnIndex("name");
            int positionColumnIndex = cursor.getColumnIndex("position");
            String name = cursor.getString(nameColumnIndex);
            String position = cursor.getString(positionColumnIndex);
            // Rows from this table are marked as records, which makes a tap on them search instead
            // of storing again.
            searchBeanList.add(new SearchBean(name , position, true));
            cursor.moveToNext();
        }

        adapter = new ContentAdapter(context, R.layout.item_search_list, searchBeanList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        System.out.println(cursor.getCount());

        // The clear link appears only for the unfiltered list with at least one entry; any typed
        // text hides it.
        if (tempName.equals("") && cursor.getCount() != 0) {
            tv_clear.setVisibility(View.VISIBLE);
        } else
            tv_clear.setVisibility(View.GONE);
        cursor.close();

    }

    /**
     * Removes every row of records.
     */
    private void deleteData() {

        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
        // The queryData call that follows in the click handler sets it to GONE, since the table is
        // then empty.
        tv_clear.setVisibility(View.INVISIBLE);
    }

    /**
     * Exact name match; true when at least one row exists.
     */
    private boolean hasData(String tempName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Adds one history row holding the name and its position text.
     */
    private void insertData(String tempName, String position) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name,position) values(?,?)", new Object[]{tempName, position});
        db.close();
    }

    //输入框点击事件处理
    public void setOnClickSearch(ICallBack iCallback){
        this.mCallBack = iCallback;
    }

    //item 点击事件处理
    ICallResult iCallResult;
    /**
     * Receives the entry tapped from a result list, that is one whose isRecord is false.
     */
    public interface ICallResult{
        public abstract void callResult(SearchBean bean);
    }
    public void setiCallResult(ICallResult iCallResult) {
        this.iCallResult = iCallResult;
    }

    public void setOnClickBack(bCallBack backCallback){
        this.bCallBack = backCallback;
    }

    /**
     * Shows each entry's name in tv_name and its position in tv_position using the given row
     * layout.
     */
    public class ContentAdapter extends ArrayAdapter<SearchBean> {

        private int resorceId;

        public ContentAdapter(Context context, int textViewResourceId,
                              List<SearchBean> objects) {
            super(context, textViewResourceId, objects);
            resorceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchBean cb = getItem(position);
            // attachToRoot is false, so the list adds the row itself and only uses parent for
            // layout params.
            View view = LayoutInflater.from(getContext()).inflate(resorceId, parent, false);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView content = (TextView) view.findViewById(R.id.tv_position);
            name.setText(cb.getName());
            content.setText(cb.getPosition());
            return view;
        }
    }
}
