package app.galmelix;

/**
 * setValue stores the user's answer and getValue reads it back, as in UpdateChoiceHolder.
 */
interface UpdateChoice {
   void setValue(boolean value);

   boolean getValue();
}
