package common.undo;

import common.Lifecycle;

import javax.swing.undo.CompoundEdit;

/**
 * Compound edit with an optional display name. Every contained edit must be a Command, since undo,
 * begin and end cast to it.
 */
public final class CompoundEditHolder
       extends CompoundEdit
       implements Lifecycle
{
   private String  name = null;
   private boolean undoAll = false;

   public CompoundEditHolder(String name)
   {
      super();
      this.name = name;
   }

   @Override
   public final boolean canRedo()
   {
      return true;
   }

   @Override
   public final boolean canUndo()
   {
      return true;
   }

   @Override
   public final String getPresentationName()
   {
      // Without a name, the CompoundEdit default applies, which takes its text from the last added
      // edit.
      if (name != null)
         return name;
      return super.getPresentationName();
   }

   @Override
   public final String getRedoPresentationName()
   {
      if (name != null)
         return "Redo " + name;
      return super.getRedoPresentationName();
   }

   @Override
   public final String getUndoPresentationName()
   {
      if (name != null)
         return "Undo " + name;
      return super.getUndoPresentationName();
   }

   /**
    * Makes undo revert every contained edit instead of only the last one.
    * The argument is ignored; undo-all is always switched on.
    *
    * @param all boolean
    */
   public final void setUndoAll(boolean all)
   {
      undoAll = true;
   }

   @Override
   public final void undo()
   {
      Command command;

      // Undo-all reverts the edits from the last added to the first, calling each edit's undo
      // directly.
      if (undoAll)
         for (int i = edits.size() - 1; i >= 0; i--)
         {
            command = (Command)edits.get(i);
            command.undo();
         }
      else
         super.undo();
   }

   /**
    * Begins the first contained edit that has a progress dialog.
    */
   @Override
   public final void begin()
   {
      Command command;

      // Only the first edit with a dialog is begun, so just one progress dialog is shown.
      for (int i = 0; i < edits.size(); i++)
      {
         command = (Command)edits.get(i);

         if (command.hasDialog())
         {
            command.begin();
            return;
         }
      }
   }

   /**
    * Closes the compound, so that no later edit is added to it, and ends
    * the first contained edit that has a progress dialog.
    */
   @Override
   public final void end()
   {
      Command command;

      super.end();

      for (int i = 0; i < edits.size(); i++)
      {
         command = (Command)edits.get(i);

         if (command.hasDialog())
         {
            command.end();
            return;
         }
      }
   }
}
