package app.shell.core.modules;

import app.shell.core.modules.cms.CmsModule;
import app.shell.core.modules.member.MemberModule;
import app.shell.core.modules.pages.PagesModule;
import app.shell.core.modules.promotion.PromotionModule;
import app.shell.core.modules.router.RouterModule;
import app.shell.core.modules.store.StoreModule;

/**
 * Implemented by the Application: the optional feature modules, each loaded on first use (null when absent).
 */
public interface AppInitializerContract {
    PagesModule getPagesModule();

    CmsModule getCmsModule();

    StoreModule getStoreModule();

    PromotionModule getPromotionModule();

    MemberModule getMemberModule();

    RouterModule getRouterModule();
}
