package unnamed

/** A module's service, the same type as [IModuleService]. */
typealias ModuleService = IModuleService
