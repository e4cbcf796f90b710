/*
 * Pairs a card's image ratio with its picture URLs, falling back to a one-item list holding the
 * single URL when the multiple list is empty.
 */
package productcard

import app.shell.util.CollectionUtils
import com.torlanix.data.model.cms.model.data.CmsProductCardEdge

internal val ImagesPairMapper: ProductCardEntity.() -> Pair<CmsProductCardEdge, List<String>> = {
    val picUrls = multiplePicUrls.takeIf { it.isNotEmpty() }
        ?: CollectionUtils.singleToList(singlePicUrl)
    Pair(imgRatio, picUrls)
}
