package app.galmelix;

/**
 * setValue stores the user's answer and initialize reads it back, as in UpdateChoiceHolder.
 */
interface UpdateChoice {
   void setValue(boolean value);

   boolean initialize();
}
