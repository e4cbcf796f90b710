/*
 * Debug screen that lists the colours of the loaded home page template in a plain ListView, one
 * "key: value" row per entry.
 */
package debug;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torlanix.R;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.util.ThemeManager;

/** Debug page of the shop's home page settings: the colours of the home page template the app has loaded. */
public class ShopHomePageArrangeActivty extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_home_page_config);
        ListView listView = new ListView(this);
        List<String> rows = new ArrayList<>();
        ShopHomeTemplate template = ThemeManager.getInstance().getShopHomeTemplate();
        // With no template, or a template with no colours, the list is simply shown empty.
        if (template != null && template.getColors() != null) {
            for (Map.Entry<String, String> color : template.getColors().entrySet()) {
                rows.add(color.getKey() + ": " + color.getValue());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
