package com.torlanix.data.model.promotion

/**
 * The additional information of a promotion.
 */
class PromotionAdditionalInfoResponse
