package GameUI;

class NewGameFieldClosure7x1 implements Runnable
{
    final NewGameField$7 owner;
    
    NewGameFieldClosure7x1(final NewGameField$7 owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.gameField.askExit();
    }
}
