/*
 * Shows the activity_mcomplaint layout and adds no behaviour of its own.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lordefen.tx.R;

public class MComplaintActivity extends AppCompatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mcomplaint);
	}
}
