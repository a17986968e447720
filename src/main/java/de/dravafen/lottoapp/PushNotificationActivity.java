/*
 * Reads every property of the push configuration and groups product ids under the category ids
 * whose enabled flag is "true". It shows, per category, a label followed by one checkbox per
 * product, in numeric order. Each checkbox starts from that product's subscribed flag, and the
 * products' additional data is kept alongside. Saving sends every shown product's checked state,
 * with that additional data, to the federal state's set-products URL through
 * GCMSetProductListTask.
 */
package de.dravafen.lottoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.dravafen.lottoapp.base.BaseActivity;
import de.dravafen.lottoapp.customviews.RobotoBoldCheckBox;
import de.dravafen.lottoapp.utils.GCMSetProductListTask;
import de.dravafen.lottoapp.utils.PropertyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The push subscriptions: the products of each enabled category of the downloaded push
 * configuration ("notification/pushnotification") as checkboxes, saved with
 * GCMSetProductListTask. Started from the side menu's native link "PushNotification".
 */
public class PushNotificationActivity extends BaseActivity {

	private static final String cPUSH_FILE = "notification/pushnotification";

	/** the shown products' checkboxes by product id */
	private final HashMap<Integer, CheckBox> iProductBoxes = new HashMap<Integer, CheckBox>();
	/** the shown products' stored additional data by product id, "" for none */
	private final HashMap<Integer, String> iProductAdditionalData = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keys: pn.<category>.enabled, pn.<category>.label and pn.<category>.<product>.label,
		// .subscribed, .additionaldata
		Map lProperties = PropertyManager.getInstance(this).getAllProperties(cPUSH_FILE);
		TreeMap<Integer, TreeSet<Integer>> lCategories = new TreeMap<Integer, TreeSet<Integer>>();
		for (Object lKey : lProperties.keySet()) {
			// Keys are split on dots; for example, pn.3.12.label gives [pn, 3, 12, label].
			// lParts[1] is the category, and only four-part keys ending in label add a product,
			// here 12. Every key needs a numeric second part, or this loop throws.
			String[] lParts = ((String) lKey).split("\\.");
			if ("true".equals(lProperties.get("pn." + lParts[1] + ".enabled"))) {
				Integer lCategory = Integer.valueOf(lParts[1]);
				// A category is created from any of its keys, so an enabled category without
				// product labels still shows its label on its own.
				if (!lCategories.containsKey(lCategory)) {
					lCategories.put(lCategory, new TreeSet<Integer>());
				}
				if (lParts.length == 4 && lParts[3].equals("label")) {
					lCategories.get(lCategory).add(Integer.valueOf(lParts[2]));
				}
			}
		}

		LinearLayout lList = new LinearLayout(this);
		lList.setOrientation(LinearLayout.VERTICAL);
		// TreeMap and TreeSet sort numerically, so category 2 comes before 10, where string order
		// would put 10 first.
		for (Map.Entry<Integer, TreeSet<Integer>> lCategory : lCategories.entrySet()) {
			TextView lLabel = new TextView(this);
			lLabel.setText((String) lProperties.get("pn." + lCategory.getKey() + ".label"));
			lList.addView(lLabel);
			for (Integer lProduct : lCategory.getValue()) {
				String lProductKey = "pn." + lCategory.getKey() + "." + lProduct;
				RobotoBoldCheckBox lBox = new RobotoBoldCheckBox(this);
				lBox.setText((String) lProperties.get(lProductKey + ".label"));
				lBox.setChecked("true".equals(lProperties.get(lProductKey + ".subscribed")));
				lList.addView(lBox);
				// Boxes are keyed by product id alone, so a product id repeated in two categories
				// keeps only the later box here, although both stay on screen.
				iProductBoxes.put(lProduct, lBox);
				String lAdditionalData = (String) lProperties.get(lProductKey + ".additionaldata");
				iProductAdditionalData.put(lProduct, lAdditionalData == null ? "" : lAdditionalData);
			}
		}
		Button lSave = new Button(this);
		lSave.setText("Speichern");
		lSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				saveSubscriptions();
			}
		});
		lList.addView(lSave);
		ScrollView lScrollView = new ScrollView(this);
		lScrollView.addView(lList);
		setContentView(lScrollView);
	}

	private void saveSubscriptions() {
		PropertyManager lPropertyManager = PropertyManager.getInstance(this);
		String lFederalState = lPropertyManager.getProperty("internal/appdata", "user.federalstate.id");
		// The URL key comes from the stored federal state; for example, id 5 gives
		// GBN.5.pn.setproductsurl.
		String lUrl = lPropertyManager.getProperty("base/connectionpool", "GBN." + lFederalState + ".pn.setproductsurl");
		HashMap<Integer, String> lSubscriptions = new HashMap<Integer, String>();
		for (Map.Entry<Integer, CheckBox> lBox : iProductBoxes.entrySet()) {
			// Every shown product is sent, checked or not, as the string "true" or "false".
			lSubscriptions.put(lBox.getKey(), String.valueOf(lBox.getValue().isChecked()));
		}
		new GCMSetProductListTask(this, lUrl, lSubscriptions, iProductAdditionalData).execute();
	}
}
