/*
 * Shows the account upgrade screen and reads the product list and type that
 * AccountActivity.deliver places in the launching intent's extras. onCreate then scans the list
 * for the product whose pkId is "3". Every options item, including home, goes back.
 */
package com.soldevan.dalnolia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.r_2;

import com.dalnolia.android.data.Product;

import app.loader.ResultCallback;
import app.ui.BaseToolbarActivity;

import java.util.ArrayList;

public class AccountUpgradeActivity extends BaseToolbarActivity implements View.OnClickListener												
										, ResultCallback
{

	public ArrayList<Product> products;
	

	@Override
	public final String getAppTitle()
	{
		return getString(R.string.upgradeaccount_sm);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_acc_upgrade);

		// Starts as an empty list, so the scan below has something to iterate when the intent
		// carries no extras.
		products = new ArrayList<Product>();
		Intent intent = getIntent();
	    Bundle data = intent.getExtras();
	    String type;

	    if(data != null) 
	    {
	        products = data.getParcelableArrayList("products");
	        type = data.getString("type");


	    }		

	    Product selectedProduct = null;
	   
        for (int i = 0; i < products.size(); i++)
        {
        	Product product = products.get(i);
        	// pkId must be non-null for this equals call. The first match is kept, and the loop
        	// stops there.
        	if (product.pkId.equals("3"))
        	{
        		selectedProduct = product;
        		break;
        	}
        }


	}


	@Override
	public final void deliver(r_2 result) 
	{
	}
	
	@Override
	public void onClick(View view) 
	{
		view.getId();
	}

	@Override
    public final boolean onOptionsItemSelected(MenuItem item) 
    {
    	// Any menu item is treated as back, and returning true marks it as handled.
    	onBackPressed();
    	
        return true;
    }

}
