/* Stand-in for the engine's libnicai: no Java native method binds to it; it only has to load. */
