/*
 * Stand-in for the ten native libraries MainLomoActivity loads (video decoder, recorder and their
 * runtime). Each library is this same empty object under its own name, so that loading succeeds;
 * the live picture stays blank. Built by the pom with gcc into target/native.
 */
int standin_library_loaded(void) { return 1; }
