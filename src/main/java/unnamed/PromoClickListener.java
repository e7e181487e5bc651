package unnamed;

import android.view.View;

/**
 * Click listener for links, chosen by kind. Kind 1 runs the given action. Kind 3 opens the draw
 * of a results row (its 13-digit issue). Kind 4 opens the storefront's promo banner target.
 */
public final class PromoClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public PromoClickListener(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((Runnable) payload).run();
                return;
            case 3: {
                MenuListAdapter adapter = (MenuListAdapter) owner;
                String issue = (String) payload;
                if (issue.matches("\\d{13}")) adapter.owner.sessionManager.open("/issues/" + issue);
                return;
            }
            default: {
                StorefrontView storefront = (StorefrontView) owner;
                String route = storefront.targetRoute;
                if (route != null) ((Dispatcher) payload).showMessage(route);
            }
        }
    }
}
