/*
 * Lists saved translations and lets the user reopen or delete one. onCreate fills data through
 * LayDuLieu, reverses it and gives that same list object to ListHistoryAdapter, so later changes
 * to data show after notifyDataSetChanged. A tap sends the row's texts to MainActivity and closes
 * this screen. A confirmed long press in the adapter calls XoaLichSuXem, which deletes the row by
 * id and rebuilds data the same way. Each load reopens the static db.
 */
package com.velvatia.dichtrungviet.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvatia.dichtrungviet.Adapter.ListHistoryAdapter;
import com.velvatia.dichtrungviet.Container;
import com.velvatia.dichtrungviet.Model.History;
import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.Utils;
import com.velvatia.dichtrungviet.ads.MyBaseActivityWithAds;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryActivity extends MyBaseActivityWithAds implements ListHistoryAdapter.ItemClickListener {
    private ListHistoryAdapter mAdapter;
    private ArrayList<History> data;
    /**
     * Static, so it is shared by all instances. Each LayDuLieu call closes it and opens it again.
     */
    private static SQLiteDatabase db;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        //tạo toolbar
        ToolbarSetup();
        data = new ArrayList<>();
        LayDuLieu();
        // LayDuLieu appends rows in query order, so reversing puts the last row returned at the
        // top; XoaLichSuXem repeats this so the order stays the same.
        Collections.reverse(data);
        recyclerView = findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ListHistoryAdapter(data, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setClickListener(this);
    }

    // Lay du lieu tu Database SQL ra danh sach
    private void LayDuLieu() {
        // Closing the previous handle before replacing it leaves only one open connection across
        // reloads.
        if (db != null) db.close();
        db = Utils.Docfiledbfromassets(Container.DATABASE, this);
        Cursor cursor = db.query(Container.DATABASE_TABLE, null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // On an empty table moveToFirst fails and the first read throws
            // CursorIndexOutOfBoundsException; the catch then ends the loop with data unchanged.
            do {
                try {
                    // Columns are read by position: 0 as the id, and 3 and 4 as the input and
                    // output text.
                    String TextIn = cursor.getString(3);
                    String TextOut = cursor.getString(4);
                    int Id = cursor.getInt(0);
                    data.add(new History(Id, TextIn, TextOut));
                } catch (CursorIndexOutOfBoundsException e) {
                    break;
                }

            } while (cursor.moveToNext());
            cursor.close();
        }
    }

    //Description: Thiet lap suc kien click cho toolbar
    private void ToolbarSetup() {
        Toolbar toolbar = findViewById(R.id.toolbarhistory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Lịch Sử Dịch");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, MainActivity.class);
        // The keys "in" and "out" are the names under which MainActivity receives the texts.
        intent.putExtra("in", data.get(position).getTextIn());
        intent.putExtra("out", data.get(position).getTextOut());
        startActivity(intent);
        finish();

    }
    //Description: ham nay la de bat su kien click nut Xoa de xoa lich su va lam moi danh sach
    public void XoaLichSuXem(int id) {
        db.execSQL("DELETE FROM " + Container.DATABASE_TABLE + " WHERE Id = '" + id + "'");
        // LayDuLieu appends, so without clearing first every remaining row would appear twice.
        data.clear();
        LayDuLieu(); // load lai du lieu moi sau khi xoa
        Collections.reverse(data);
        // The adapter shares this list, so notifying it is enough to redraw.
        mAdapter.notifyDataSetChanged();

    }
}
