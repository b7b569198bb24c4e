// Stand-in for DiscreteScrollItemTransformer of yarolegovich's DiscreteScrollView (not served): transforms an item by its distance from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
