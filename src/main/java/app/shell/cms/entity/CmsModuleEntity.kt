package app.shell.cms.entity

import app.shell.cms.entity.attributes.CmsModuleAttributes
import com.torlanix.data.model.cms.CmsModuleEnum

/** One module of a CMS page: its kind, its key, its typed attributes and, for list modules, its items. */
class CmsModuleEntity<A : CmsModuleAttributes<D>, D>(
    val moduleEnum: CmsModuleEnum,
    val moduleKey: String?,
    val attributes: A,
    val data: List<D>?
)
