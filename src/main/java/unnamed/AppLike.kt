package unnamed

/**
 * A module's entry, created by name in [ModuleManager.loadApplications] (the application class
 * names each module). Also known as ApplicationLike.
 */
interface AppLike {

    /** Called once when the module is loaded; the module registers its services here. */
    fun onCreate()

    /** The module is being stopped; it unregisters what onCreate registered. */
    fun onStop()
}
