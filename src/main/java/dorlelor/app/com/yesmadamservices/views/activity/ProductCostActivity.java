/*
 * Lets the user swap the products used by one service for alternatives, per person, and returns
 * the edited service to the caller. onCreate reads the service and a person count, requests the
 * product-replace API for the service id and sets up the list. onApiResult turns the response into
 * a map from each major product id to its alternative products, marks the ones already chosen and
 * builds the adapter. Swaps made through notifyAdapter edit the service's selected products in
 * place. The close button returns that service with RESULT_OK, while back returns RESULT_CANCELED.
 */
package dorlelor.app.com.yesmadamservices.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.ui.BaseActivity;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.service.model.ServiceProduct;
import dorlelor.app.com.yesmadamservices.views.adapter.ProductCostAdapter;

public class ProductCostActivity extends BaseActivity implements View.OnClickListener, Api.Callback
{
    private ImageView crossImage;
    private RecyclerView recyclerView;
    private Service objectService;
    private ProductCostAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Number of people the products are chosen for; it is 1 when the intent has no PRODUCT_COUNT.
     */
    private int productCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cost);
        productCount = getIntent().getIntExtra("PRODUCT_COUNT", 1);
        objectService = (Service) getIntent().getSerializableExtra("OBJECT");
        getProducts(objectService.getId());
        initViews();
        setUpListener();
    }

    private void initViews()
    {
        crossImage = findViewById(R.id.crossImage);
        recyclerView = findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void setUpListener()
    {
        crossImage.setOnClickListener(this);
    }

    /**
     * Copies the map and each of its lists, so adding or removing entries in a copy leaves the
     * original lists unchanged. The ServiceProduct objects themselves are shared, so changing one,
     * such as its isSelected flag, shows in every copy.
     */
    public HashMap<String, ArrayList<ServiceProduct>> copy(HashMap<String, ArrayList<ServiceProduct>> original)
    {
        HashMap<String, ArrayList<ServiceProduct>> copy = new HashMap<String, ArrayList<ServiceProduct>>();
        for (Map.Entry<String, ArrayList<ServiceProduct>> entry : original.entrySet())
        {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    @Override
    public void onClick(View view)
    {
        if (view == crossImage)
        {
            Intent intent = new Intent();
            intent.putExtra("DATA", objectService);
            setResult(RESULT_OK, intent);
            // Calls the superclass back handling directly, skipping this class's onBackPressed,
            // which would overwrite the RESULT_OK just set with RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The caller gets RESULT_CANCELED and no data, even if notifyAdapter has already changed
        // the service object in memory.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void getProducts(String serviceId)
    {
        try
        {
            showLoader(true);
            // The loader is shown before the request; any exception thrown while starting the
            // request is ignored.
            callApiByGet("product-replace", "?serviceid=" + serviceId, true);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onApiResult(String apiName, String response, String message, Object data)
    {
        super.onApiResult(apiName, response, message, data);
        if (apiName.equalsIgnoreCase("product-replace"))
        {
            HashMap<String, ArrayList<ServiceProduct>> productsmap = new HashMap<String, ArrayList<ServiceProduct>>();
            try
            {
                JSONObject responseBody = new JSONObject(response);
                // A status other than success leaves the list without an adapter; JSON parse
                // errors are printed and likewise build nothing.
                if (responseBody.optString("status").equalsIgnoreCase("success"))
                {
                    JSONObject object = responseBody.optJSONObject("object");

                    List<ServiceProduct> serviceProducts = objectService.getServiceProducts();
                    for (int i = 0; i < serviceProducts.size(); i++)
                    {
                        ArrayList<ServiceProduct> productList = new ArrayList<ServiceProduct>();
                        // Alternatives are looked up in the response's object by each service
                        // product's major product id, and a missing key gives an empty list. For
                        // example, a product with major id m1 and product id p2, with object
                        // {"m1":[{"productid":"p1"},{"productid":"p2"}]}, yields m1 → [p1, p2]
                        // with p2 marked selected.
                        JSONArray jsonArray = object.optJSONArray(serviceProducts.get(i).getMajorProductId());
                        if (jsonArray != null)
                        {
                            for (int j = 0; j < jsonArray.length(); j++)
                            {
                                JSONObject itemsObject = jsonArray.optJSONObject(j);
                                ServiceProduct objProducts = new ServiceProduct();
                                objProducts.setProductid(itemsObject.optString("productid"));
                                objProducts.setProductname(itemsObject.optString("productname"));
                                objProducts.setPrice(itemsObject.optString("price"));
                                objProducts.setMajorProductId(itemsObject.optString("majorproductid"));
                                if (serviceProducts.get(i).getProductid().equalsIgnoreCase(itemsObject.optString("productid")))
                                    objProducts.isSelected = true;
                                productList.add(objProducts);
                            }
                        }
                        // put replaces by key, so when two service products share a major id, the
                        // later product's list wins.
                        productsmap.put(serviceProducts.get(i).getMajorProductId(), productList);
                    }

                    ArrayList<Map<String, ArrayList<ServiceProduct>>> hashMaps = new ArrayList<Map<String, ArrayList<ServiceProduct>>>();
                    for (int i = 0; i < productCount; i++)
                    {
                        hashMaps.add(copy(productsmap));
                    }

                    List<List<ServiceProduct>> productsList = objectService.getSelectedProducts();
                    if (productsList.isEmpty())
                    {
                        objectService.addDuplicateServiceProduct();
                    }
                    adapter = new ProductCostAdapter(this, objectService, productsList, productCount, productsmap);
                    recyclerView.setAdapter(adapter);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void notifyAdapter(ServiceProduct objectSelected, ServiceProduct objectNotSelected, int peopleCount)
    {
        // peopleCount is the person's index into the per-person selection lists, starting at 0. At
        // the first product whose id matches objectNotSelected, the code calls List.remove with
        // objectNotSelected and appends objectSelected, so the new product moves to the end: a
        // list [p2, q1] with p2 swapped for p1 becomes [q1, p1]. With no id match the list is
        // unchanged, but the adapter is still refreshed.
        List<ServiceProduct> products = objectService.getSelectedProducts().get(peopleCount);
        for (int i = 0; i < products.size(); i++)
        {
            if (products.get(i).getProductid().equalsIgnoreCase(objectNotSelected.getProductid()))
            {
                products.remove(objectNotSelected);
                products.add(objectSelected);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
