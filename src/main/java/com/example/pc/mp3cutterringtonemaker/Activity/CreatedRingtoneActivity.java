package com.example.pc.mp3cutterringtonemaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iApp.mp3cutter.ringtonemaker.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.MediaStoreQuery;
import unnamed.OnItemClickListener;
import unnamed.SongAdapter;

/**
 * Lists the ringtones the app has created (the files of the Ringtones folder). A tap plays them
 * in PlayerActivity; when the player deletes the file, the list is loaded again.
 */
public class CreatedRingtoneActivity extends BaseActivity implements OnItemClickListener {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public SongAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_ringtone);
        recyclerView = findViewById(R.id.rvCreatedRingtones);
        emptyView = findViewById(R.id.tvNoRingtone);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadRingtones();
    }

    public void loadRingtones() {
        adapter = new SongAdapter(this, new ArrayList<>(MediaStoreQuery.query(this, false)));
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isAllSong", false);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlayerActivity returns RESULT_OK after it deleted the file.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadRingtones();
        }
    }
}
