/*
 * Reads a mission list from an XML file in the app's internal files and builds a Mission for each
 * entry. Each "m" element needs id, tm and a ts element holding "t" targets. Each target needs ttp
 * and v, and fruit targets also need ftp.
 */
package com.dravinia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public class MissionListBuilder
{
    public static Array<Mission> GetAllMissions(String missionListConfigFile)
    {
        try
        {
            FileHandle fileHandle = Gdx.files.internal(missionListConfigFile);
            XmlReader xmlReader = new XmlReader();


            XmlReader.Element missions = xmlReader.parse(fileHandle);
            Array<XmlReader.Element> missionList = missions.getChildrenByName("m");

            Array<Mission> result = new Array<Mission>();

            for(XmlReader.Element mission : missionList)
            {
                // Element names and enum values are case-sensitive, and getChildByName returns
                // null for a missing child, so getText then throws.
                Integer id = Integer.parseInt(mission.getChildByName("id").getText());
                Integer tm = Integer.parseInt(mission.getChildByName("tm").getText());
                XmlReader.Element ts = mission.getChildByName("ts");

                Array<Target> targets = new Array<Target>();

                Array<XmlReader.Element> missionTargets = ts.getChildrenByName("t");

                for(XmlReader.Element target : missionTargets)
                {
                    TargetType tp = TargetType.valueOf(target.getChildByName("ttp").getText());
                    int vl = Integer.parseInt(target.getChildByName("v").getText());

                    Target trg;

                    // Score and any other type fall to the default branch; for example ttp Fruit,
                    // v 3 and ftp Apple give an Apple fruit target with goal 3.
                    switch (tp)
                    {
                        case Kill: trg = new KillTarget(); break;
                        case Fruit:
                            trg = new FruitTarget();
                            ((FruitTarget)trg).FruitType = FruitType.valueOf(target.getChildByName("ftp").getText());
                            break;
                        default:
                            trg = new ScoreTarget();
                            break;
                    }
                    trg.TargetType = tp;
                    trg.GoalAmount = vl;
                    trg.Current = 0;
                    targets.add(trg);
                }

                result.add(Mission.Initialize(id, tm, targets));
            }

            return result;
        }
        catch (Exception ex)
        {
            // Any failure, such as a missing element, a non-numeric value or an unknown enum name,
            // discards the whole list and returns null.
            return null;
        }
    }
}
