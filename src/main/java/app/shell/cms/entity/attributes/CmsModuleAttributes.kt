package app.shell.cms.entity.attributes

/** The attributes of a CMS module whose items are of type [D]; [Nothing] for a module without items. */
interface CmsModuleAttributes<D>
