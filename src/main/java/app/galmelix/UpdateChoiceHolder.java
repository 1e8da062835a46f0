/*
 * Holder for the yes or no answer to the update prompt; the dialog listeners write it, and
 * UpdateTask.needsUpdate reads it after the latch opens.
 */
package app.galmelix;

final class UpdateChoiceHolder implements UpdateChoice {
   /**
    * Starts false, so a read before any answer returns false.
    */
   private boolean value;
   final UpdateTask owner;

   UpdateChoiceHolder(final UpdateTask owner) {
      this.owner = owner;
   }

   @Override
   public final void setValue(final boolean value) {
      this.value = value;
   }

   @Override
   public final boolean getValue() {
      return value;
   }
}
