/*
 * Connects the coupon feature to the app's module system by holding the one live instance,
 * building its dependency component, merging its route tables, and naming the fragment shown on
 * entry. Each constructor call stores itself in the static instance. init must run before
 * repository or appSettings are read, since both stay null until then. getInstance calls
 * AppInitializer.appComponent.init() only when no CouponModule has been constructed, then returns
 * whatever instance holds, which is still null unless that call constructed one.
 */
package app.core.module.coupon;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torlanix.module.coupon.ui.list.CouponListFragment;

import app.shell.AppInitializer;
import app.core.base.module.AppSettings;
import app.core.base.module.component.ApiConfig;
import app.core.base.module.entry.DownloadPolicy;
import app.core.base.module.entry.ModuleEntry;
import app.core.inject.BuilderChecks;
import app.core.module.coupon.di.CouponComponent;
import app.core.module.coupon.di.CouponComponentImpl;
import app.core.module.coupon.di.CouponDiModule;
import app.core.module.coupon.route.CouponDetailRoutes;
import app.core.module.coupon.route.CouponExtraRoutes;
import app.core.module.coupon.route.CouponListRoutes;
import app.core.routing.RoutingConfig;
import app.core.routing.route.Route;

import java.util.ArrayList;
import java.util.List;

public class CouponModule implements ModuleEntry {

    /**
     * Overwritten by every constructor call, so the most recently constructed module is the one
     * getInstance returns.
     */
    public static CouponModule instance;

    public AppSettings appSettings;

    public CouponComponent repository;

    public static CouponModule getInstance() {
        if (instance == null) {
            AppInitializer.appComponent.init();
        }
        return instance;
    }

    public CouponModule() {
        instance = this;
    }

    @Override
    public void init(Application app) {
        // The cast throws ClassCastException when the Application does not implement AppSettings.
        appSettings = (AppSettings) app;
        ApiConfig apiConfig = appSettings.getAppComponent().getApiConfig();

        // The requirement check runs before the component is built, so the component is never
        // built from a config that fails the check.
        BuilderChecks.checkRequirement(apiConfig, ApiConfig.class);
        repository = new CouponComponentImpl(new CouponDiModule(), apiConfig, null);
    }

    @Override
    public RoutingConfig getRoutingConfig() {
        return new RoutingConfig() {
            @Override
            public List<Route<?>> getRoutes() {
                // A new list on every call, ordered list routes, then detail routes, then extra
                // routes; duplicates across the three tables are kept.
                List<Route<?>> routingProviders = new ArrayList<>();
                routingProviders.addAll(CouponListRoutes.ROUTES);
                routingProviders.addAll(CouponDetailRoutes.ROUTES);
                routingProviders.addAll(CouponExtraRoutes.ROUTES);
                return routingProviders;
            }

            @Override
            public int getRoutingResId() {
                return CouponResourceIds.routing_coupon;
            }
        };
    }

    @NonNull
    @Override
    public DownloadPolicy getDownloadPolicy() {
        return CouponDownloadPolicy.DEFAULT;
    }

    @Override
    public String getFragmentClassName() {
        return CouponListFragment.class.getName();
    }
}
