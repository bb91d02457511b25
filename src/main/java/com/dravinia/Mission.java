/*
 * Groups one mission's targets and routes game progress to them. Initialize sorts the targets by
 * type into a score slot, a kill slot and a fruit list. These hold the same objects as Targets, so
 * progress written through the slots is what IsAllTargetsDone checks.
 */
package com.dravinia;

import com.badlogic.gdx.utils.Array;

public class Mission
{
    private Array<FruitTarget> FruitTargets;
    private ScoreTarget ScoreTarget;
    private KillTarget KillTarget;
    private int Time;
    public Array<Target> Targets;
    public int Id;
    public boolean hasReward;

    public boolean IsDone;

    public int GetMissionTimeout() {
        return Time;
    }

    private Mission() { }

    public static Mission Initialize(int id, int time, Array<Target> targets)
    {
        Mission mission = new Mission();
        mission.Targets = targets;
        mission.Id = id;
        mission.IsDone = false;
        mission.Time = time;
        mission.FruitTargets = new Array<>();
        for(Target t : targets)
        {
            // Each target's TargetType must match its class or the cast throws, and a second Score
            // or Kill target replaces the first in its slot.
            switch (t.TargetType)
            {
                case Score:
                    mission.ScoreTarget = (ScoreTarget) t;
                    break;
                case Kill:
                    mission.KillTarget = (KillTarget) t;
                    break;
                case Fruit:
                    mission.FruitTargets.add((FruitTarget) t);
                    break;
            }
        }
        return mission;
    }

    public void Reset()
    {
        for(Target t : Targets)
            t.Current = 0;
    }

    public void ConsumeFruit(FruitType fruitType)
    {
        ConsumeFruit(fruitType, 1);
    }

    public void ConsumeFruit(FruitType fruitType, int amount)
    {
        for(FruitTarget fruitTarget : FruitTargets)
        {
            if(fruitTarget.FruitType == fruitType)
            {
                // Every fruit target of the given type is credited, so two Apple targets both gain
                // the amount.
                fruitTarget.Current += amount;
            }
        }
    }

    public void UpdateScore(int score)
    {
        // Sets an absolute value, not an increment, and does nothing when the mission has no score
        // target.
        if(ScoreTarget != null) ScoreTarget.Current = score;
    }

    public void UpdateKill(int kills)
    {
        if(KillTarget != null) KillTarget.Current = kills;
    }

    public boolean IsAllTargetsDone()
    {
        boolean result = true;
        for(Target target : Targets)
        {
            // The &= checks every target without stopping early, and an empty target list yields
            // true.
            result &= target.IsReached();
        }
        return result;
    }
}
