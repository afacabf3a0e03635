/* Stand-in for the engine's libftcode: no Java native method binds to it; it only has to load. */
