/*
 * Predicts properties of the editor's structure and draws them as risk lights, numbers and shaded
 * sliders. Each molecule-changed editor event reaches startPrediction, which resets every value to
 * its sentinel, copies the molecule and starts a low-priority worker in run. The worker computes
 * the risks, cLogP, logS, weight, polar surface area, drug-likeness and drug score in turn. It
 * stores each value under the panel lock, but only while it is still the current worker, and asks
 * for a repaint. Pressing a help button highlights it, and releasing opens a DetailDialog for that
 * value.
 */
package unnamed;

import com.actelion.research.calc.ThreadMaster;
import com.actelion.research.chem.StereoMolecule;
import com.actelion.research.chem.prediction.CLogPPredictor;
import com.actelion.research.chem.prediction.DruglikenessPredictor;
import com.actelion.research.chem.prediction.ParameterizedStringList;
import com.actelion.research.chem.prediction.PolarSurfaceAreaPredictor;
import com.actelion.research.chem.prediction.SolubilityPredictor;
import com.actelion.research.chem.prediction.ToxicityPredictor;
import com.actelion.research.gui.editor.EditorEvent;
import com.actelion.research.gui.generic.GenericEventListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.io.BufferedInputStream;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
PredictionPanel displays a vertical row of colored lights to indicate the toxicity risk levels of
the molecule given to its constructor, followed by values and sliders for cLogP, logS, molweight,
further predicted properties, drug-likeness and the drug-score.
The user can click the help buttons to display a floating window with the prediction details.
*/
public final class PredictionPanel
 extends JPanel
 implements ThreadMaster,
			GenericEventListener<EditorEvent>,MouseListener,Runnable
{
	static final long serialVersionUID = 537265952L;
	/**
	 * The current prediction worker, or null when none runs. startPrediction replaces it, and a
	 * worker that no longer matches this field stops storing results.
	 */
	private Thread workerThread;
	/**
	 * Images loaded in the constructor. panelImage fixes the panel size, and the others are drawn
	 * over it at fixed pixel positions.
	 */
	private Image offscreenImage,panelImage,helpButton,
		redLight,yellowLight,greenLight,sliderLeft,
		sliderMiddle,sliderRight;

	private PolarSurfaceAreaPredictor irritancyPredictor;
	private ToxicityPredictor riskPredictor;
	private CLogPPredictor logPPredictor;
	private SolubilityPredictor logSPredictor;
	private DruglikenessPredictor drugLikenessPredictor;

	/**
	 * molecule is the editor's live molecule. predictionMolecule is a fresh copy made for each
	 * prediction, and the help dialogs query it too.
	 */
	private StereoMolecule molecule,predictionMolecule;

	/**
	 * MessageListeners, created lazily by addListener and read on the event thread by
	 * MessageDispatcher. The field stays null when no listener is added.
	 */
	ArrayList listeners;
	/**
	 * riskLevels holds one risk class for each toxicity row 0..3. selectedButton is the pressed
	 * help button 0..8, or -1 for none.
	 */
	private int riskLevels[],selectedButton;
	/**
	 * Predicted values and their 0..1 scores. Sentinels mean not yet computed: -999 for cLogP,
	 * logS and drug-likeness, 0 for weight, and -1 for irritancy and drug score. paint and the
	 * help buttons skip any value that holds its sentinel.
	 */
	private double cLogP,logS,irritancy,molWeight,drugLikeness,
	               	drugScore,cLogPScore,logSScore,molWeightScore,
					irritancyScore,drugLikenessScore;

	/**
	 * running is true while the current worker predicts. repaintNeeded tells paint to rebuild the
	 * offscreen image instead of reusing it.
	 */
	private boolean running,repaintNeeded;

/**
 * Constructs a PredictionPanel
 */
	public PredictionPanel(StereoMolecule m)
	{
		super();
		molecule=m;
		// The tracker blocks until all eight images are decoded, so panelImage reports its real
		// size to setSize. An interruption is ignored.
		MediaTracker mt=new MediaTracker(this);
		redLight=loadImage("rlight.gif");
		yellowLight=loadImage("ylight.gif");
		greenLight=loadImage("glight.gif");
        panelImage=loadImage("toxPanel.gif");
        helpButton=loadImage("qmButton.gif");
        sliderLeft=loadImage("sliderl.gif");
        sliderMiddle=loadImage("sliderm.gif");
        sliderRight=loadImage("sliderr.gif");
        mt.addImage(redLight,0);
        mt.addImage(yellowLight,0);
        mt.addImage(greenLight,0);
        mt.addImage(panelImage,0);
        mt.addImage(helpButton,0);
        mt.addImage(sliderLeft,0);
        mt.addImage(sliderMiddle,0);
        mt.addImage(sliderRight,0);
        try {mt.waitForAll();}
        catch (InterruptedException e) {}
        setSize(panelImage.getWidth(this),panelImage.getHeight(this));

// initialize the predictors
        try
        {
			// A constructor exception is only printed, and the predictors after it in this block
			// stay null.
			riskPredictor=new ToxicityPredictor();
            logPPredictor=new CLogPPredictor();
            irritancyPredictor=new PolarSurfaceAreaPredictor();
            logSPredictor=new SolubilityPredictor();
            drugLikenessPredictor=new DruglikenessPredictor();
        }
        catch (Exception e)
        {
			System.out.println(e);
        }

		// add mouse click listener
		addMouseListener(this);

		// This matches the reset in startPrediction: zeroed risk classes, sentinel values and no
		// selected button. repaintNeeded is set so the first paint builds the buffer.
		riskLevels = new int[4];
		cLogP = -999.0;
		logS = -999.0;
		molWeight = 0;
		irritancy = -1.0;
		drugLikeness = -999.0;
		drugScore = -1;
		selectedButton = -1;
		repaintNeeded = true;
	}

	/**
	 * Notifies the panel, that it is contained in an organizer listening
	 * to events of this panel.
	 */
	public final void addListener(MessageListener l)
	{
		// Created on first use, so a panel without listeners keeps this field null and
		// notifyListeners does nothing.
		if (listeners==null)
		 listeners = new ArrayList();
		listeners.add(l);
	}

/**
 * Returns the panels prefered size.
 */
	public final Dimension getPreferredSize()
	{
		return new Dimension(panelImage.getWidth(this),panelImage.getHeight(this));
	}

/**
 * Draws all components into an offscreen buffer, which is only redrawn if an
 * update is required, and copies this buffer to the screen.
 */
	public final void paint(Graphics g)
	{
		if (repaintNeeded)
		{
			// Cleared before the rebuild, so a change flagged while it runs gets its own rebuild.
			repaintNeeded=false;
			Dimension size=getSize();
			// A new buffer of the current size is made through the parent on each rebuild, so the
			// panel must already be inside a container when it is painted.
			offscreenImage=getParent().createImage(size.width,size.height);
			Graphics bg=offscreenImage.getGraphics();
			bg.setColor(getBackground());
			bg.fillRect(0,0,size.width,size.height);
			bg.setColor(Color.black);
			bg.drawImage(panelImage,0,0,this);

			// The highlight is drawn where mousePressed tests. Rows 0..3 sit at y 27, 47, 67 and
			// 87, and buttons 4..8 sit at fixed y values below them.
			if (selectedButton!=-1)
			{
				if (selectedButton<4)
					bg.drawImage(helpButton,84,27+selectedButton*20,this);
				else if (selectedButton==4)
					bg.drawImage(helpButton,84,125,this);
				else if (selectedButton==5)
					bg.drawImage(helpButton,84,163,this);
				else if (selectedButton==6)
					bg.drawImage(helpButton,84,239,this);
				else if (selectedButton==7)
					bg.drawImage(helpButton,84,277,this);
				else if (selectedButton==8)
					bg.drawImage(helpButton,84,315,this);
			}

			// One light is drawn per toxicity row, at y 26+i*20. A risk class other than the three
			// listed draws no light.
			for(int i=0; i<4; i++)
			   switch(riskLevels[i])
			   {
			   	   case ToxicityPredictor.cNoRisk : bg.drawImage(greenLight,0,26+i*20,this);
				          	break;
			   	   case ToxicityPredictor.cLowRisk : bg.drawImage(yellowLight,0,26+i*20,this);
				          	break;
			   	   case ToxicityPredictor.cHighRisk : bg.drawImage(redLight,0,26+i*20,this);
				          	break;
		       }

    		// Each value is printed rounded to two decimals and shown as a slider. Its brightness
    		// is the score divided by 3 and its length comes from the value, so cLogP 2.0 gives a
    		// length of 12+6*2 = 24.
    		if (cLogP!=-999.0)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(Math.rint(cLogP*100.0)/100.0), 74, 154);
            	drawSlider(bg,147,cLogPScore/3.0,12+(int)(6.0*cLogP));
    		}

    		if (logS!=-999.0)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(Math.rint(logS*100.0)/100.0), 74, 192);
            	drawSlider(bg,185,logSScore/3.0,29+(int)(3.0*logS));
    		}

    		// The weight is printed unrounded. A weight of 300 gives a length of 300*3/50 = 18.
    		if (molWeight!=0)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(molWeight), 74, 230);
            	drawSlider(bg,223,molWeightScore/3.0,(int)(molWeight*3.0/50.0));
    		}

    		if (irritancy!=-1)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(Math.rint(irritancy*100.0)/100.0), 74, 268);
            	// A polar surface area of 100 gives a length of 25.
            	drawSlider(bg,261,irritancyScore/3.0,(int)(irritancy/4.0));
    		}

    		if (drugLikeness!=-999.0)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(Math.rint(drugLikeness*100.0)/100.0), 74, 306);
            	drawSlider(bg,299,drugLikenessScore/3.0,29+(int)(3.0*drugLikeness));
    		}

    		// A drug score of 0.5 gives a length of 30 and a brightness of about 0.17.
    		if (drugScore!=-1)
    		{
    			bg.setFont(new Font("Helvetica", Font.PLAIN, 10));
            	bg.drawString(Double.toString(Math.rint(drugScore*100.0)/100.0), 74, 344);
            	drawSlider(bg,337,drugScore/3.0,(int)(60.0*drugScore));
    		}
		}
			// Without a rebuild, the previous buffer is copied unchanged, so new state shows only
			// after repaintNeeded is set.
			g.drawImage(offscreenImage,0,0,this);
	}

/**
 * Called to repaint the component's graphics. Prevents blank flashing by not
 * clearing the component first.
 */
	public final void update(Graphics g)
	{
		// Skipping the default clear avoids flicker, since the buffer covers the whole panel.
		paint(g);
	}

/** Called to process a mousePressed event
 */
	public final void mousePressed(MouseEvent e)
	{
		int x=e.getX();
		int y=e.getY();
		// Each help button is a 15x15 hit box at x 84. The first match selects and highlights it,
		// and a press outside every box leaves selectedButton as it was.
		for (int i=0; i<4; i++)
			if ((new Rectangle(84,27+i*20,15,15)).contains(x,y))
				// click on help button i
		  	{
		  		selectedButton=i;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}

		if ((new Rectangle(84,125,15,15)).contains(x,y))
		  	{
		  		selectedButton=4;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}

		if ((new Rectangle(84,163,15,15)).contains(x,y))
		  	{
		  		selectedButton=5;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}

		if ((new Rectangle(84,239,15,15)).contains(x,y))
		  	{
		  		selectedButton=6;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}

		if ((new Rectangle(84,277,15,15)).contains(x,y))
		  	{
		  		selectedButton=7;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}

		if ((new Rectangle(84,315,15,15)).contains(x,y))
		  	{
		  		selectedButton=8;
				repaintNeeded=true;
		  		repaint();
		  		return;
		  	}
	}

/** Called to process a mouseReleased event
 */
	public final void mouseReleased(MouseEvent e)
	{
    	if (selectedButton!=-1)
    	{
		 	// A dialog opens only on the release of a press that hit a button. Its owner is the
		 	// nearest Frame among the parents, so the panel must sit inside one.
		 	Component c=this;
		 	while (!((c=c.getParent()) instanceof Frame));

// click on help button for risk prediction
    		if ((selectedButton<4)
				&& (riskLevels[selectedButton]!=ToxicityPredictor.cUnknownRisk))
				new DetailDialog((Frame)c,
        			riskPredictor.getDetail(predictionMolecule,selectedButton));
// click on help button for cLogP prediction
    		else if ((selectedButton==4) && (cLogP!=-999.0))
        		new DetailDialog((Frame)c,logPPredictor.getDetail(predictionMolecule));
// click on help button for logS prediction
    		else if ((selectedButton==5) && (logS!=-999.0))
        		new DetailDialog((Frame)c,logSPredictor.getDetail(predictionMolecule));
// click on help button for irritancy prediction
    		else if ((selectedButton==6) && (irritancy!=-1.0))
        		new DetailDialog((Frame)c,irritancyPredictor.getDetail(predictionMolecule));
// click on help button for drug-likeness prediction
    		else if ((selectedButton==7) && (drugLikeness!=-999.0))
        		new DetailDialog((Frame)c,drugLikenessPredictor.getDetail());
// click on help button for drugScore prediction
    		else if ((selectedButton==8) && (drugScore!=-1))
       			new DetailDialog((Frame)c,createScoreReport());
    		// The highlight is cleared whether or not a dialog opened. A button whose value still
    		// holds its sentinel opens nothing.
    		selectedButton=-1;
			repaintNeeded=true;
       		repaint();
		}
	}


/** Called to process a mouseEntered event
 */
	public final void mouseEntered(MouseEvent e)
	{
	}

/** Called to process a mouseExited event
 */
	public final void mouseExited(MouseEvent e)
	{
	}

/** Called to process a mouseClicked event
 */
	public final void mouseClicked(MouseEvent e)
	{
	}


/** Runs all predictions on the prediction molecule. It is executed in the
 * worker thread started by the startPrediction method.
 */
	public final void run()
	{
		// This worker's own molecule, taken once: a later startPrediction replaces the field.
		StereoMolecule predictionMolecule;
		// This lock pairs with the synchronized startPrediction, so workerThread and
		// predictionMolecule are read as a consistent pair.
		synchronized (this)
		{
			// A worker superseded before it starts returns at once.
			if (workerThread!=Thread.currentThread()) return;
			predictionMolecule = this.predictionMolecule;
			running = true;
		}
		// A null message returns the listeners' display to its idle state before new results
		// arrive.
		notifyListeners(null);

		try
		{
			// The copy is normalized before any prediction, so ambiguous bonds and charges are put
			// into one form.
			predictionMolecule.normalizeAmbiguousBonds();
			predictionMolecule.canonizeCharge(false,false);
				// keep the largest fragment only
			int f1,f2;
			// Atom counts before and after stripping show whether fragments were removed. For
			// example, 10 atoms before and 8 after trigger the message.
			f1=predictionMolecule.getAllAtoms();
			predictionMolecule.stripSmallFragments(false);
			f2=predictionMolecule.getAllAtoms();
			if (f1!=f2)
				notifyListeners("All predictions refer to the largest fragment only!");
            // An empty structure leaves every value at its reset sentinel.
            if (predictionMolecule.getAllAtoms()>0)
			{
    			for(int i=0; i<4; i++)
    			{
    				// The panel is passed as the ThreadMaster for this call.
    				int risk=riskPredictor.assessRisk(predictionMolecule,i,this);
					// A superseded worker stops here without touching this or the later values. The
					// lock of startPrediction keeps its reset from falling between check and store.
					synchronized (this)
					{
						if (workerThread!=Thread.currentThread()) return;
						riskLevels[i]=risk;
					}
					// A repaint follows each stored value, so results appear one at a time while
					// the worker continues.
					repaintNeeded=true;
    				repaint();
				}

    			double value=logPPredictor.assessCLogP(predictionMolecule);
				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					cLogP=value;
					// The score falls as cLogP rises: it is 0.5 at cLogP 5, about 0.95 at 2 and
					// about 0.05 at 8.
					cLogPScore=1.0/(1.0+Math.exp(cLogP-5.0));
				}
				repaintNeeded=true;
    			repaint();

    			value=logSPredictor.assessSolubility(predictionMolecule);
				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					logS=value;
					// The score rises with solubility: it is 0.5 at logS -5 and about 0.95 at -2.
					logSScore=1.0-1.0/(1.0+Math.exp(logS+5.0));
				}
				repaintNeeded=true;
    			repaint();

    			value=predictionMolecule.getMolweight();
				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					molWeight=value;
					// The score is 0.5 at a weight of 500 and about 0.77 at 400.
					molWeightScore=1/(1+Math.exp(0.012*molWeight-6));
				}
				repaintNeeded=true;
    			repaint();

    			value=irritancyPredictor.assessPSA(predictionMolecule);
				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					irritancy=value;
					// The score is 0.5 at a polar surface area of 100 and about 0.92 at 50.
					irritancyScore=1/(1+Math.exp(0.05*irritancy-5));
				}
				repaintNeeded=true;
    			repaint();

    			value=drugLikenessPredictor.assessDruglikeness(predictionMolecule,this);
				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					drugLikeness=value;
					// The score is 0.5 at drug-likeness 0 and about 0.88 at 2.
					drugLikenessScore=1-1/(1+Math.exp(drugLikeness));
				}
				repaintNeeded=true;
    			repaint();

				// The cLogP, logS, weight and drug-likeness scores are each mapped into 0.5..1 and
				// multiplied, without the polar surface area. Each medium risk then multiplies by
				// 0.8 and each high risk by 0.6. All scores at 1 with one high risk give 0.6, and
				// all at 0 with no risk give 0.0625.
				double s=(0.5+(1/(1+Math.exp(cLogP-5)))/2)
						 *(0.5+(1-1/(1+Math.exp(logS+5)))/2)
						 *(0.5+(1/(1+Math.exp(0.012*molWeight-6)))/2)
						 *(0.5+(1-1/(1+Math.exp(drugLikeness)))/2);
				for (int i=0; riskLevels!=null && i<riskLevels.length; i++)
				{
                       if (riskLevels[i]==ToxicityPredictor.cLowRisk) s*=0.8; // medium risk
                  else if (riskLevels[i]==ToxicityPredictor.cHighRisk) s*=0.6;
				}

				synchronized (this)
				{
					if (workerThread!=Thread.currentThread()) return;
					drugScore = s;
				}
				repaintNeeded=true;
				repaint();
			}
		}
		catch (Exception e)
		{
			// Values not reached before the exception keep their sentinels. Only the current
			// worker reports its exception.
			if (workerThread==Thread.currentThread())
				notifyListeners(e.getMessage());
		}

		// Reached on completion or after an exception; only the current worker ends the prediction.
		synchronized (this)
		{
			// Afterwards running is false, so createScoreReport lists the scores instead of asking
			// to press again.
			if (workerThread==Thread.currentThread())
			{
				running = false;
				workerThread = null;
			}
		}
	}

	public final synchronized void startPrediction(EditorEvent e)
	{
		// Only molecule-changed events start a prediction.
		if (e.getWhat()==EditorEvent.WHAT_MOLECULE_CHANGED)
		{
			// Clearing the field drops the previous worker without interrupting it. Its next
			// identity check fails, and it returns without storing anything.
			if (workerThread != null)
	  			workerThread = null;

    		// Values go back to their sentinels at once, so the old molecule's results vanish
    		// before the new ones arrive.
    		for(int i=0; i<4; i++)
       			riskLevels[i]=0;
   			cLogP=-999.0;
    		logS=-999.0;
    		molWeight=0;
			irritancy = -1.0;
			drugLikeness = -999.0;
			drugScore = -1;
    		repaintNeeded=true;
    		repaint();

// copy the molecule and start predicting
			predictionMolecule = new StereoMolecule();
			// The worker gets its own copy, so edits made during a prediction do not change the
			// structure being predicted.
			molecule.copyMolecule(predictionMolecule);
			// The field is set before start, so run recognises itself as the current worker.
			workerThread = new Thread(this,"JPredictionPanel");
			workerThread.setPriority(Thread.MIN_PRIORITY);
			workerThread.start();
		}
	}

    /**
     * Returns true for any thread other than the current worker, including after a prediction ends
     * and workerThread is null. The panel is passed as the ThreadMaster to the risk and
     * drug-likeness predictors.
     */
    public final boolean threadMustDie()
    {
    	if (Thread.currentThread() != workerThread) return true;
    	else return false;
	}

/**
 * Loads an image from the /images/ resources
 */
	private Image loadImage(String name)
	{
		Toolkit tk=Toolkit.getDefaultToolkit();
		Image image=null;
		try
		{
			// The image bytes come from a single read into a 10240-byte buffer, which the toolkit
			// decodes. A missing resource or read error is printed and null is returned.
			BufferedInputStream in=new BufferedInputStream(getClass().getResourceAsStream("/images/"+name));
			byte[] imageBuffer=new byte[10240];
			in.read(imageBuffer);
			in.close();
			image=tk.createImage(imageBuffer);
		}
		catch (Exception e) {System.out.println("Error loading images: "+e);}
		return image;
	}

	private void drawSlider(Graphics g,int yp,double brightness,int xp)
	{                              
		// Brightness is clamped to 0..0.33. Callers pass score/3, so scores from 0 to 1 cover
		// nearly the whole range.
		if (brightness<0) brightness=0;
      	if (brightness>0.33) brightness=0.33;
		BrightnessFilter lighter=new BrightnessFilter(brightness);
  		Image li=createImage(new FilteredImageSource(sliderLeft.getSource(),lighter));
  	    Image mi=createImage(new FilteredImageSource(sliderMiddle.getSource(),lighter));
  	    Image ri=createImage(new FilteredImageSource(sliderRight.getSource(),lighter));
	    // The filtered images are produced through the toolkit, so the tracker waits for all three
	    // before drawing.
	    MediaTracker mt=new MediaTracker(this);
    	mt.addImage(li,0);
    	mt.addImage(mi,0);
    	mt.addImage(ri,0);
    	try {mt.waitForAll();}
    	catch (InterruptedException e) {}
    	// The length is clamped to 0..59. The bar is drawn as the left cap at x 3, then (xp+2)/3
    	// middle tiles every 3 pixels from x 7, then the right cap at 7+xp. With xp 24 that gives
    	// 8 tiles and the cap at x 31.
    	if (xp<0) xp = 0;
    	if (xp>59) xp = 59;
    	g.drawImage(li,3,yp,this);
    	for(int i=0; i<(xp+2)/3; i++)
    	    g.drawImage(mi,7+i*3,yp,this);
    	g.drawImage(ri,7+xp,yp,this);
	}

	private ParameterizedStringList createScoreReport()
	{
		// Builds the drug-score dialog text from the stored scores and risk classes.
		ParameterizedStringList t = new ParameterizedStringList();
		t.add("The drug score value combines all other predictions into one grand total.",ParameterizedStringList.cStringTypeText);
		t.add("",ParameterizedStringList.cStringTypeText);
		// While running is set, the report stops after the introduction.
		if (running)
		{
			t.add("The prediction is still running. Please press this button again.",ParameterizedStringList.cStringTypeText);
			return t;
		}
		if (drugScore!=-1)
		{
			t.add("Score from cLogP: "+formatValue(cLogPScore)+"  (cLogP = "+formatValue(cLogP)+")",ParameterizedStringList.cStringTypeText);
			t.add("Score from logS: "+formatValue(logSScore)+"  (logS = "+formatValue(logS)+")",ParameterizedStringList.cStringTypeText);
			t.add("Score from molweight: "+formatValue(molWeightScore)+"  (molweight = "+molWeight+")",ParameterizedStringList.cStringTypeText);
			t.add("Score from drug-likeness: "+formatValue(drugLikenessScore)+"  (drug-likeness = "+formatValue(drugLikeness)+")",ParameterizedStringList.cStringTypeText);
			// One line is added per toxicity row, with the factor that row applied to the drug
			// score. A class outside the three listed adds an empty line.
			for (int i=0; i<4; i++)
			{
				String text = "";
				switch(riskLevels[i])
				{
					case ToxicityPredictor.cNoRisk:	text = "No Risk of "+ToxicityPredictor.cRiskNameN[i]+", Score: 1.0";
							break;
					case ToxicityPredictor.cLowRisk:	text = "Medium Risk of "+ToxicityPredictor.cRiskNameN[i]+", Score: 0.8";
							break;
					case ToxicityPredictor.cHighRisk:	text = "High Risk of "+ToxicityPredictor.cRiskNameN[i]+", Score: 0.6";
							break;
				}
				t.add(text,ParameterizedStringList.cStringTypeText);
			}
		 	t.add("",ParameterizedStringList.cStringTypeText);
			t.add("The drug-score is "+formatValue(drugScore),ParameterizedStringList.cStringTypeText);
		}
		else
			t.add("The drug-score wasn't determined",ParameterizedStringList.cStringTypeText);

		return t;
	}

	/**
	 * invokeAndWait blocks the worker until the listeners have handled the message on the event
	 * thread. An interruption or listener exception is swallowed.
	 */
	private void notifyListeners(String msg)
	{
		if (listeners != null)
		{
			try
			{
				SwingUtilities.invokeAndWait(new MessageDispatcher(this,msg));
			}
			catch (Exception e)
			{
			}
		}
	}

	private static String formatValue(double v)
	{
		// Truncates toward zero to three decimals: 0.98765 gives 0.987, and -1.23456 gives -1.234.
		v = (int)(1000*v)/1000.0;
		return Double.toString(v);
	}

	/**
	 * Editor events arrive here and go to startPrediction, which ignores all but molecule changes.
	 */
	public final void eventHappened(EditorEvent e)
	{
		startPrediction(e);
	}
}
