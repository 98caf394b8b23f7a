/*
 * Sets up the sign-in screen: inflates activity_login, gives the view_pager ViewPager a
 * SectionsPagerLoginAdapter built from this activity and its support fragment manager, then ties
 * the tabs TabLayout to that pager so the tabs take their titles and selection from its pages.
 */
package com.elnevik.pinzystore.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.adapter.SectionsPagerLoginAdapter;

/**
 * Login and Register as two tabs, LoginFragment and RegisterFragment.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        SectionsPagerLoginAdapter adapter = new SectionsPagerLoginAdapter(this, getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
