package com.torlanix.stub;

/**
 * The backend's endpoints, each answering from the request and {@link ShopBackend#data}.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register(ShopBackend backend) {
    }
}
